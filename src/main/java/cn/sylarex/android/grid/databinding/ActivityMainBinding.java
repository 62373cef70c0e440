/*
 * Binds the main screen layout and exposes its bottom navigation bar and ViewPager2 content pager
 * as typed fields. Every inflate path ends in bind, which needs both children to be present and
 * otherwise throws, naming the first one that is missing.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.sylarex.android.grid.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Always the same object as rootView, because bind passes the cast root for both parameters.
     */
    public final ConstraintLayout container;
    public final BottomNavigationView navView;
    private final ConstraintLayout rootView;
    public final ViewPager2 vpContent;

    private ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout container, BottomNavigationView navView, ViewPager2 vpContent) {
        this.rootView = rootView;
        this.container = container;
        this.navView = navView;
        this.vpContent = vpContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * As with the one-argument form, the inflater never attaches the view itself; a true
     * attachToParent needs a non-null parent, which receives the view after inflation.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before a missing child could be reported.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.navView;
        BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.navView);
        if (navView != null) {
            id = R.id.vpContent;
            ViewPager2 vpContent = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.vpContent);
            if (vpContent != null) {
                return new ActivityMainBinding(constraintLayout, constraintLayout, navView, vpContent);
            }
        }
        // If navView is found but vpContent is not, id has already moved to R.id.vpContent, so the
        // message names the pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
