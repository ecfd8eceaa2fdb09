/*
 * Converts the spacing from dp to pixels once and halves it. Each cell gets that half on all four
 * sides, so two neighbouring cells together leave the full gap.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given spacing between grid cells: half of it on each side of every cell.
 */
public class PhotoGridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public PhotoGridSpacingDecoration(Context context, float spacingDp) {
        // For example, 4 dp at density 2.0 gives 8 px, halved to 4. At density 1.5, 3 dp gives 4.5
        // / 2 = 2.25, which rounds to 2.
        this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The outer edges of the grid get only the half spacing, so the border is half as wide as
        // the gaps between cells.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
