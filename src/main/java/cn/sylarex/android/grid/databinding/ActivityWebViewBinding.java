/*
 * Binds the web page screen, whose only required child is a WebView of the imported SDK class
 * rather than android.webkit.WebView. inflate inflates the layout detached, adds the view to
 * parent when asked, and passes the root to bind.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sylarex.android.grid.R;

import com.tencent.smtt.sdk.WebView;

public final class ActivityWebViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final WebView webView;

    private ActivityWebViewBinding(LinearLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebViewBinding bind(View rootView) {
        // With a single required view there is no running id; the null check uses R.id.webView
        // directly for the message.
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
        if (webView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.webView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new ActivityWebViewBinding((LinearLayout) rootView, webView);
    }
}
