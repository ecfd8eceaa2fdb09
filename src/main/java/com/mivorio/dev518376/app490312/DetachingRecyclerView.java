package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A version of a RecyclerView that will detach the adapter when this view is detached from the
 * activity window. By doing this, it will remove the current view holders from the view.
 */
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// A null adapter with removal set to true recycles the current view holders. An adapter
		// must be set again after re-attaching.
		swapAdapter(null, true);
	}
}
