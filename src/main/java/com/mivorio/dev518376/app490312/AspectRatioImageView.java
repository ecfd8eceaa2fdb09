/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. Styled attributes read at
 * construction choose which dimensions follow the ratio, and may name an ancestor whose size,
 * scaled by the width and height ratios, caps the space available. onMeasure takes the room from
 * the incoming specs minus padding, narrows it by that ancestor, then passes exact specs to the
 * superclass. Without a drawable, a usable intrinsic size or a mode bit, it measures as a plain
 * ImageView.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
	/**
	 * Set from bit 1 of aspectRatioMode; alone it makes height follow the available width, and
	 * together with the height flag the image is fitted inside both dimensions.
	 */
	private final boolean useWidthRatio;
	private final boolean useHeightRatio;

	/**
	 * Multipliers applied to the constraint ancestor's width and height; both default to 1, and
	 * when both are 1 the ancestor is never looked up.
	 */
	private final double widthRatio;
	private final double heightRatio;

	private final int constraintViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

		// Values come from XML attributes with defStyle as the default style attribute and no
		// default style resource; the array is recycled once every field is read.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Mode 3 sets both flags, 1 only the width flag, 2 only the height flag, and 0 neither.
		useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 1) == 1;
		useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 2) == 2;
		// NO_ID means no constraining ancestor.
		constraintViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioConstraintView, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

		int xPadding = getPaddingLeft() + getPaddingRight();
		int yPadding = getPaddingTop() + getPaddingBottom();

		// Room for the image itself; it goes negative when padding exceeds the spec size.
		double thisMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - xPadding;
		double thisMaxHeight= MeasureSpec.getSize(heightMeasureSpec) - yPadding;

		if(constraintViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			for(ViewParent viewParent = getParent(); viewParent != null; viewParent=viewParent.getParent()) {
				// Non-View parents are skipped and the walk keeps climbing.
				if(!(viewParent instanceof View))
					continue;

				View parentView = (View)viewParent;
				if(parentView.getId() == constraintViewId) {
					// this one!
					ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
					if(parentParams != null) {
						// A positive layout size is preferred over the measured one, since
						// match_parent and wrap_content are negative constants. Example: ancestor
						// width 600, widthRatio 0.5 and padding 20 give a cap of 280.
						double otherMaxWidth = ((parentParams.width > 0) ? parentParams.width : parentView.getMeasuredWidth()) * widthRatio - xPadding;
						double otherMaxHeight = ((parentParams.height > 0) ? parentParams.height : parentView.getMeasuredHeight()) * heightRatio - yPadding;

						// A cap only ever shrinks the room, and a non-positive cap is ignored.
						if(otherMaxWidth > 0 && thisMaxWidth > otherMaxWidth) {
							thisMaxWidth = otherMaxWidth;
						}
						if(otherMaxHeight > 0 && thisMaxHeight > otherMaxHeight) {
							thisMaxHeight = otherMaxHeight;
						}
					}

					// Only the nearest ancestor with the id is used, even when it has no layout
					// params.
					break;
				}
			}
		}

        Drawable drawable = getDrawable();
		if(drawable != null) {
			if((useWidthRatio && useHeightRatio)) {
				double drawableWidth = drawable.getIntrinsicWidth();
				double drawableHeight = drawable.getIntrinsicHeight();
				if(drawableWidth > 0 && drawableHeight > 0) {
					// Fits the whole image, so the smaller scale wins. Example: room 300x200 and
					// drawable 100x50 give factors 3 and 4, so 3, for a 300x150 image plus
					// padding. Math.abs keeps the factor non-negative when padding made the room
					// negative.
					double scaleFactor = Math.min(Math.abs(thisMaxWidth / drawableWidth), Math.abs(thisMaxHeight/ drawableHeight));

					// Adding 0.5 before the int cast rounds to the nearest pixel.
					int measureWidth = (int)(drawableWidth * scaleFactor + 0.5) + xPadding;
					int measureHeight = (int)(drawableHeight * scaleFactor + 0.5) + yPadding;

					super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if(useWidthRatio) {
				double drawableWidth = drawable.getIntrinsicWidth();
				double drawableHeight = drawable.getIntrinsicHeight();
				if(drawableWidth > 0) {
					// Height follows width: 200 pixels of room with a 400x300 drawable gives 150
					// plus padding, while the width spec is passed on unchanged.
					int measureHeight = (int)(0.5 + thisMaxWidth * drawableHeight / drawableWidth) + yPadding;
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			else if(useHeightRatio) {
				double drawableWidth = drawable.getIntrinsicWidth();
				double drawableHeight = drawable.getIntrinsicHeight();
				if(drawableHeight > 0) {
					// Mirror of the width case: width is derived from the room in height, and the
					// height spec is kept.
					int measureWidth = (int)(0.5 + thisMaxHeight * drawableWidth / drawableHeight) + xPadding;
					super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
