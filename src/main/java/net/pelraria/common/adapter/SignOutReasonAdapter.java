/*
 * Lists six fixed sign-out reasons built from string resources and reports a tapped reason to a
 * SignOutReasonListener. The reasons are created once in the constructor. The highlighted row is
 * whatever setSelectedReason last stored, because a click only calls the listener and does not
 * change the selection itself. Clicks go through ClickUtils.throttleClicks, and errors on that
 * stream are sent to Crashlytics.
 */
package net.pelraria.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.databinding.ReasonItemBinding;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.SignOutReason;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.viewholder.BaseViewHolder;

import rx.functions.Action1;

public class SignOutReasonAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<SignOutReason> reasons = new ArrayList<>();
    /**
     * Null until setSelectedReason is called, so at first no row is highlighted.
     */
    private SignOutReason selectedReason;
    /**
     * Null until setListener is called, and clicks before then are ignored.
     */
    private SignOutReasonListener listener;

    public SignOutReasonAdapter(Context context) {
        loadReasons(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_string_item, parent, false);
        return new BaseViewHolder<ReasonItemBinding>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ReasonItemBinding binding = (ReasonItemBinding) holder.getBinding();

        final SignOutReason reason = reasons.get(position);
        binding.textView.setText(reason.reasonString);

        // Matches by type, not by object, so any SignOutReason with the same type highlights the
        // row; both colors are set so a recycled row loses an old highlight.
        if (selectedReason != null && reason.type == selectedReason.type) {
            binding.textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.blue_500));
        } else {
            binding.textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.gray_700));
        }

        ClickUtils.throttleClicks(binding.itemLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void s) {
                onReasonClicked(reason, s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logException(throwable);
            }
        });
    }

    private void onReasonClicked(SignOutReason reason, Void s) {
        if (listener != null) {
            listener.onReasonSelected(reason);
        }
    }

    /**
     * Wraps the error in FindBackPressureClickException before logging it, so these reports carry
     * that exception type.
     */
    static void logException(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    private void loadReasons(Context context) {
        // Types run 1 to 6 in list order, each paired with its string resource; reading the
        // strings needs the Context passed to the constructor.
        reasons = new ArrayList<>();
        reasons.add(new SignOutReason(1, context.getString(R.string.sign_out_reason_1)));
        reasons.add(new SignOutReason(2, context.getString(R.string.sign_out_reason_2)));
        reasons.add(new SignOutReason(3, context.getString(R.string.sign_out_reason_3)));
        reasons.add(new SignOutReason(4, context.getString(R.string.sign_out_reason_4)));
        reasons.add(new SignOutReason(5, context.getString(R.string.sign_out_reason_5)));
        reasons.add(new SignOutReason(6, context.getString(R.string.sign_out_reason_6)));
        notifyDataSetChanged();
    }

    /**
     * Stores the reason and redraws all rows so the highlight moves.
     */
    public void setSelectedReason(SignOutReason reason) {
        selectedReason = reason;
        notifyDataSetChanged();
    }

    public void setListener(SignOutReasonListener listener) {
        this.listener = listener;
    }

    public interface SignOutReasonListener {
        void onReasonSelected(SignOutReason reason);
    }
}
