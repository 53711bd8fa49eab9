/*
 * Lists plain strings in a RecyclerView using base_string_item rows and reports a tapped row's
 * text and position to an optional listener. The list and listener are both set from outside. Each
 * bind subscribes the row's layout to the click stream from ClickUtils.throttleClicks and forwards
 * clicks to onStringClicked.
 */
package net.pelraria.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.R;
import net.pelraria.common.databinding.ReasonItemBinding;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.util.ClickUtils;

import rx.functions.Action1;

public class StringAdapter extends RecyclerView.Adapter {

    public interface OnStringClickListener {
        void onStringClick(String str, int position);
    }

    private List<String> strings = new ArrayList<>();
    private OnStringClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, and bindHolder relies on the inflated binding being a
     * ReasonItemBinding.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.base_string_item, parent, false);
        return new BaseViewHolder<>(view);
    }

    /**
     * position is captured at bind time, so the listener receives the index the row had when it
     * was last bound.
     */
    public void bindHolder(BaseViewHolder viewHolder, final int position) {
        ReasonItemBinding binding = (ReasonItemBinding) viewHolder.getBinding();
        final String str = strings.get(position);
        binding.textView.setText(str);

        ClickUtils.throttleClicks(binding.itemLayout)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onStringClicked(str, position, aVoid);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors from the click stream are logged through Crashlytics instead of
                    // propagating.
                    logError(throwable);
                }
            });
    }

    /**
     * Nothing happens until setListener has supplied a listener.
     */
    final void onStringClicked(String str, int position, Void aVoid) {
        if (listener != null) {
            listener.onStringClick(str, position);
        }
    }

    static void logError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setStrings(List<String> strings) {
        // The caller's list is kept itself, not copied, and every row is rebound afterwards.
        this.strings = strings;
        this.notifyDataSetChanged();
    }

    public void setListener(OnStringClickListener listener) {
        this.listener = listener;
    }
}
