/*
 * Lists SKUs with a name, price, star icon and an optional "+N" quantity, and reports a tapped SKU
 * to a SkuSelectListener. setSkus supplies the rows, and setQuantities supplies a list read by the
 * same position; each call redraws every row. Clicks on a row are throttled and handed to the
 * Android main thread before the listener is called.
 */
package net.pelraria.common.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.databinding.SkuItemBinding;
import net.pelraria.common.viewholder.BaseViewHolder;

import rx.functions.Action1;

public class SkuAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<SkuDetails> skus = new ArrayList<>();
    private Activity activity;
    /**
     * Read by position, parallel to skus; after setQuantities it may be shorter than skus or null,
     * and rows without an entry hide the quantity.
     */
    private List<Integer> quantities = new ArrayList<>();
    private SkuSelectListener listener;

    public SkuAdapter(SkuSelectListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku, parent, false);
        return new BaseViewHolder<SkuItemBinding>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        SkuItemBinding binding = (SkuItemBinding) holder.getBinding();

        // Held in a final local so the click callback refers to this bind's SKU; observeOn moves
        // each passed click to the main thread before onSkuClicked runs.
        final SkuDetails details = skus.get(position);
        binding.nameText.setText(getSkuName(details));
        binding.priceText.setText(details.priceText);
        binding.iconImage.setImageResource(getSkuIconRes(position));

        // Clicks are throttled to 500 ms
        com.jakewharton.rxbinding.view.RxView.clicks(binding.itemLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void s) {
                        onSkuClicked(details, s);
                    }
                });

        // E.g. quantities [10, 50] with three SKUs show "+10" on row 0, "+50" on row 1 and nothing
        // on row 2; GONE is set in both other branches so a recycled row does not keep an old
        // label.
        if (quantities != null && quantities.size() != 0) {
            if (quantities.size() > position) {
                String str = "+" + String.valueOf(quantities.get(position));

                binding.quantityText.setVisibility(View.VISIBLE);
                binding.quantityText.setText(str);
            } else {
                binding.quantityText.setVisibility(View.GONE);
            }
        } else {
            binding.quantityText.setVisibility(View.GONE);
        }
    }

    private void onSkuClicked(SkuDetails details, Void s) {
        if (listener != null) {
            listener.onSkuSelected(details);
        }
    }

    private int getSkuIconRes(int position) {
        int icon;
        // Positions 0 to 5 get star icons 1 to 6; any later position reuses ic_star1.
        switch (position) {
            case 0: {
                icon = R.drawable.ic_star1;
                break;
            }
            case 1: {
                icon = R.drawable.ic_star2;
                break;
            }
            case 2: {
                icon = R.drawable.ic_star3;
                break;
            }
            case 3: {
                icon = R.drawable.ic_star4;
                break;
            }
            case 4: {
                icon = R.drawable.ic_star5;
                break;
            }
            case 5: {
                icon = R.drawable.ic_star6;
                break;
            }
            default: {
                icon = R.drawable.ic_star1;
                break;
            }
        }

        return icon;
    }

    // Cuts the name off before the first "("
    private String getSkuName(SkuDetails details) {
        int index = details.title.indexOf("(");
        // Testing index > 0 keeps the full title both when there is no "(" (index -1) and when the
        // title opens with it (index 0); e.g. "Gold (Game)" gives "Gold " with its trailing space.
        if (index > 0) {
            return details.title.substring(0, index);
        } else {
            return details.title;
        }
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    public void setSkus(List<SkuDetails> skus) {
        // Keeps the caller's list object rather than a copy.
        this.skus = skus;
        notifyDataSetChanged();
    }

    public void setQuantities(List<Integer> quantities) {
        this.quantities = quantities;
        notifyDataSetChanged();
    }

    public interface SkuSelectListener {
        void onSkuSelected(SkuDetails details);
    }
}
