/*
 * A ViewPager with one extra package-visible field, activeView, that other code in the package
 * reads and sets; both constructors only pass their arguments through.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The page view being interacted with; cleared when another page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
