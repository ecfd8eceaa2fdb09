package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid layout manager that changes the number of columns based on the width of the
 * attached RecyclerView.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
	public ColumnGridLayoutManager(Context context, int columnCount) {
		super(context, columnCount);
	}

	/**
	 * One-shot listener. It removes itself on the first layout pass, then recomputes columns from
	 * the base count once the width is known.
	 */
	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			// removeOnGlobalLayoutListener exists only from API 16.
			if (Build.VERSION.SDK_INT < 16) {
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}

	/**
	 * Weak so the manager does not keep a RecyclerView alive; it is cleared on detach.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
	protected int spanCount;

	/**
	 * Compute the number of columns to use using the default column count to use to determine the
	 * best fit number of columns.
	 * @param baseCount The default number of columns.
	 * @return The computed number of columns to use.
	 */
	protected final int computeSpanCount(final int baseCount) {
        int currentSpanMatch;

        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return baseCount;
        }

        // Width 0 means no layout yet. Keep baseCount for now and recompute after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return baseCount;
        }

		final Context context = recyclerView.getContext();
		if (ScreenUtils.shouldAdaptColumns(context)) {
			final int currentWidth = recyclerView.getWidth();
			// baseCount must be positive; the target column width is the base width split into
			// baseCount columns.
			final int columnWidth = ScreenUtils.getBaseWidth(context) / baseCount;
			final int varCount = 9;
			int currentSpanIndex = 0;
			currentSpanMatch = baseCount;
			int smallestStepDifference = Integer.MAX_VALUE;
			// Tries baseCount to baseCount+8 columns, stopping once the gap grows, so the result
			// is never below baseCount. Width 1080, base 360, baseCount 2: target 180, diffs 360,
			// 180, 90, 36, 0, then 26, so 6 is chosen.
			for (int i = 0; i < varCount; i++) {
				currentSpanIndex = baseCount + i;
				int spanWidth = currentWidth / currentSpanIndex;
				int widthDiff = Math.abs(spanWidth - columnWidth);
				if (widthDiff < smallestStepDifference) {
					smallestStepDifference = widthDiff;
					currentSpanMatch = currentSpanIndex;
				}
                else if (widthDiff > smallestStepDifference) {
                    // once the difference increases the best match was found, so break out
                    break;
                }
			}
			return currentSpanMatch;
		} else {
            currentSpanMatch = baseCount;
		}

        return currentSpanMatch;
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);

		this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);

		super.setSpanCount(computeSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);

		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

    @Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);

		// Stored as the base count; adapted counts bypass this so each attach starts from the base.
		this.spanCount = spanCount;
	}
}
