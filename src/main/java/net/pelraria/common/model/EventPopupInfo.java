/*
 * Records, for one event popup URL, a date until which it stays hidden and whether it was marked
 * never to show again. isNeedToShowEvent loads the saved record from AppPreferences and returns
 * false only when the record is for the same URL and either the never-again flag is set or the
 * current time is not after preventDate.
 */
package net.pelraria.common.model;

import java.util.Calendar;
import java.util.Date;

import net.pelraria.common.base.AppPreferences;

public class EventPopupInfo {

    private String eventUrl;
    private Date preventDate;

    private boolean isNoShowAgain;


    public EventPopupInfo(String eventUrl, Date preventDate, boolean isNoShowAgain) {
        this.eventUrl = eventUrl;
        this.preventDate = preventDate;
        this.isNoShowAgain = isNoShowAgain;
    }

    public static boolean isNeedToShowEvent(String eventUrl) {
        boolean needShowEvent = true;//일단 보여줘야함
        EventPopupInfo eventPopupInfo = AppPreferences.getInstance().getPreventShowEvent();
        if (eventPopupInfo != null) {
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            // Any exception in the check, such as a null eventUrl or a null preventDate without
            // the never-again flag, leaves the result true.
            try{
                if (eventUrl.equals(eventPopupInfo.eventUrl)) {
                    //현재 날짜가 지정된 날안보기를 넘기지 않았거나, 다시 보지않음이 처리되어 있는 경우 보여주지 않음
                    if(eventPopupInfo.isNoShowAgain || !today.getTime().after(eventPopupInfo.preventDate)) {
                        needShowEvent = false;
                    }
                }
            }catch (Exception e){}
        }
        return needShowEvent;
    }
}
