/*
 * Common setup for the app's screens. onCreate applies the detail theme overlay before
 * super.onCreate, lets the subclass inflate its layout, then installs the toolbar as the action
 * bar and turns Up on only when isParentReachable agrees. Up is handled in onOptionsItemSelected,
 * which finds the parent through ParentReachability, starts it with CLEAR_TOP and finishes this
 * screen. The subclass's list of parent class names therefore decides where Up leads.
 */
package com.mivorio.dev518376.app490312;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass supplies its layout through setContentView() and says
 * through the hooks whether it is a detail screen, has a toolbar and can go Up to a parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A parent is reachable when a class named in getParentClassNamesArray() loads and is not the
     * activity itself.
     */
    public static class ParentReachability {
        /**
         * The name selects a parent style; this app has one, so any name gives the same answer.
         */
        public boolean isReachable(MivorioActivity activity, String name) {
            return findParent(activity) != null;
        }

        /**
         * Tries the names in order and returns the first one that loads and is not the activity's
         * own class; unknown names are skipped. A screen that lists only itself has no parent,
         * which is why the index shows no Up.
         */
        static Class<?> findParent(MivorioActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // Class.forName needs the fully qualified class name.
                    Class<?> parent = Class.forName(className);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    /**
     * Called when the ad network is ready to fill the screen's banner.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Subclasses override this to pick another overlay; it is read only when isDetailActivity
     * returns true.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applying the style before super.onCreate lets the window and the views inflated next
            // see the overriding attributes.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // When isToolbarEnabled is true, the subclass's layout must contain R.id.toolbar, because
        // the toolbar is looked up right after this call.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Falls back to the activity title when no support action bar is installed, for example when
     * the toolbar is disabled.
     */
    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentReachability.findParent(this);
            if (parent != null) {
                // If the parent is already in the task, CLEAR_TOP closes the screens above it
                // instead of stacking another copy; finish then removes this screen.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Other items, and Up when there is no parent, go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
