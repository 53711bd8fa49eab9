package net.pelraria.ranchat.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around and between the cells of a grid with spanCount columns. The spacing is
 * 8dp, so it scales with the screen density.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 8;

    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.spacing = Math.round(SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Each column gets the same share of the side spacing, so all cells end up the same width.
     * Only the first row gets top spacing; every row gets bottom spacing.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;

        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
