/*
 * Binds the main fragment layout and exposes the CardView with id btnScan, a top background image
 * and a Space as typed fields. bind needs all three of them and, when any is missing, throws and
 * names the first one not found.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sylarex.android.grid.R;

public final class FragMainBinding implements ViewBinding {
    public final CardView btnScan;
    public final ImageView ivBgTop;
    private final ConstraintLayout rootView;
    public final Space space;

    private FragMainBinding(ConstraintLayout rootView, CardView btnScan, ImageView ivBgTop, Space space) {
        this.rootView = rootView;
        this.btnScan = btnScan;
        this.ivBgTop = ivBgTop;
        this.space = space;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done here after inflation rather than by the inflater, so bind gets the
     * fragment root; parent must be non-null when attachToParent is true.
     */
    public static FragMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragMainBinding bind(View rootView) {
        // Moves through btnScan, ivBgTop and space before each lookup. For example, a layout
        // without the Space leaves it at R.id.space, and the message ends in id/space.
        int id = R.id.btnScan;
        CardView btnScan = (CardView) ViewBindings.findChildViewById(rootView, R.id.btnScan);
        if (btnScan != null) {
            id = R.id.ivBgTop;
            ImageView ivBgTop = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBgTop);
            if (ivBgTop != null) {
                id = R.id.space;
                Space space = (Space) ViewBindings.findChildViewById(rootView, R.id.space);
                if (space != null) {
                    // Reached only when all three views exist; the cast throws ClassCastException
                    // if the root is not a ConstraintLayout.
                    return new FragMainBinding((ConstraintLayout) rootView, btnScan, ivBgTop, space);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
