/*
 * Binds the QR code scanning screen and exposes its torch image, camera SurfaceView and scanner
 * viewfinder overlay as typed fields. Both inflate overloads inflate the layout detached, add it
 * to the parent if asked, and hand the root to bind. bind resolves the three children in order and
 * returns a binding only when none of them is missing.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sylarex.android.grid.R;

import com.king.zxing.ViewfinderView;

public final class ActivityQrcodeScanBinding implements ViewBinding {
    /**
     * Same object as rootView; bind passes the cast root for both parameters.
     */
    public final ConstraintLayout container;
    public final ImageView ivTorch;
    private final ConstraintLayout rootView;
    public final SurfaceView surfaceView;
    public final ViewfinderView viewfinderView;

    private ActivityQrcodeScanBinding(ConstraintLayout rootView, ConstraintLayout container, ImageView ivTorch, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.container = container;
        this.ivTorch = ivTorch;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityQrcodeScanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent; the view is added after inflation, so bind
     * sees the layout root itself.
     */
    public static ActivityQrcodeScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityQrcodeScanBinding bind(View rootView) {
        // The cast happens first, so a root of another type throws ClassCastException even if
        // every child exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // Tracks the id being resolved as it moves from ivTorch to surfaceView to viewfinderView,
        // so a null at any step leaves it pointing at that view for the message below.
        int id = R.id.ivTorch;
        ImageView ivTorch = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivTorch);
        if (ivTorch != null) {
            id = R.id.surfaceView;
            SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, R.id.surfaceView);
            if (surfaceView != null) {
                id = R.id.viewfinderView;
                ViewfinderView viewfinderView = (ViewfinderView) ViewBindings.findChildViewById(rootView, R.id.viewfinderView);
                if (viewfinderView != null) {
                    return new ActivityQrcodeScanBinding(constraintLayout, constraintLayout, ivTorch, surfaceView, viewfinderView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
