/*
 * Shows the twelve profile drawables as a selectable grid and remembers which one was last tapped.
 * Rows exist only after showAllIcons fills iconIndexes. Each bind loads the drawable at its
 * position and marks the row whose position equals selectedPosition. A tap stores the new position
 * and redraws every row, which clears the old mark, and the caller reads the choice back through
 * getSelectedPosition.
 */
package net.pelraria.common.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.R;
import net.pelraria.common.databinding.ProfileItemBinding;
import net.pelraria.common.viewholder.BaseViewHolder;

public class ProfileImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<Integer> iconIndexes = new ArrayList<>();
    private final Picasso imageLoader;
    /**
     * Starts at 0, so the first icon shows as selected before any tap.
     */
    private int selectedPosition = 0;
    private int[] profileIcons = new int[]{
            R.drawable.profile_1,
            R.drawable.profile_2,
            R.drawable.profile_3,
            R.drawable.profile_4,
            R.drawable.profile_5,
            R.drawable.profile_6,
            R.drawable.profile_7,
            R.drawable.profile_8,
            R.drawable.profile_9,
            R.drawable.profile_10,
            R.drawable.profile_11,
            R.drawable.profile_12,
    };

    public ProfileImageAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = Picasso.with(activity);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_image_list_item, parent, false);
        return new BaseViewHolder<ProfileItemBinding>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ProfileItemBinding binding = (ProfileItemBinding) holder.getBinding();

        // The position indexes profileIcons directly, which lines up because showAllIcons fills
        // iconIndexes with 0 to 11, one per icon.
        int icon = profileIcons[position];

        imageLoader.load(icon)
                .fit().centerCrop()
                .into(binding.profileImage);

        // Border and indicator are both set on every bind, on or off, so a recycled row does not
        // keep the mark of the row it showed before.
        binding.profileImage.setBorderWidth(position == selectedPosition ? 10 : 0);
        binding.selectedIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        binding.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileSelected(position, v);
            }
        });
    }

    /**
     * Redraws all rows because both the newly and the previously selected row have to change.
     */
    private void onProfileSelected(int position, View v) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The count comes from iconIndexes, so the grid is empty until showAllIcons has run.
     */
    @Override
    public int getItemCount() {
        return iconIndexes.size();
    }

    /**
     * Sets one entry per icon, 12 in all, also when called again.
     */
    public void showAllIcons() {
        iconIndexes.clear();
        int len = profileIcons.length;
        for (int i = 0; i < len; i++) {
            iconIndexes.add(i);
        }

        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
