package net.pelraria.common.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ClickUtils {

	/**
	 * Click이벤트에 대해서 TIME_WINDOW 내에 2번 이상의 클릭이벤트가 발생 시, 1번의 이벤트만 반영.
	 */
	private static final int TIME_WINDOW = 500;

	/**
	 * TIME_WINDOW is used in milliseconds here, so the window is half a second.
	 */
	public static Observable<Void> throttleClicks(View button) {
		return com.jakewharton.rxbinding.view.RxView.clicks(button)
				.throttleFirst(TIME_WINDOW, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread());
	}
}
