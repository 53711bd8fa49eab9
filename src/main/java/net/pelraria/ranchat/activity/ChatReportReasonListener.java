/*
 * Radio-group listener holding one report-dialog binding; on each checked change it hands that
 * binding, the group and the new checked id to the static ChatActivity.onReasonChanged.
 */
package net.pelraria.ranchat.activity;

import android.widget.RadioGroup;

import net.pelraria.ranchat.databinding.ReportDialogBinding;

final class ChatReportReasonListener implements RadioGroup.OnCheckedChangeListener {
    private final ReportDialogBinding binding;

    private ChatReportReasonListener(ReportDialogBinding binding) {
        this.binding = binding;
    }

    public static RadioGroup.OnCheckedChangeListener create(ReportDialogBinding binding) {
        return new ChatReportReasonListener(binding);
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        ChatActivity.onReasonChanged(binding, group, checkedId);
    }
}
