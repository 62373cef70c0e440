/*
 * Binds the login screen layout to typed fields, so callers reach its buttons, text inputs, code
 * image and logo container without looking them up by id. A caller either inflates the layout
 * through one of the inflate overloads, which end in bind, or passes an already inflated root
 * straight to bind. bind resolves all ten required child views in a fixed order and builds the
 * instance only when every one is present, so a constructed binding never holds a null field.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sylarex.android.grid.R;
import cn.sylarex.android.support.widget.CommonShapeButton;

public final class ActivityLoginBinding implements ViewBinding {
    public final TextView btnForgetPwd;
    public final CommonShapeButton btnLogin;
    public final CommonShapeButton btnSmsCode;
    public final EditText etCode;
    public final EditText etPassword;
    public final EditText etPhone;
    public final EditText etSmsCode;
    public final ImageView ivCode;
    public final RelativeLayout layoutLogo;
    public final LinearLayout layuoutSmsCode;
    /**
     * Kept private and exposed only through getRoot; it is the same view that bind was given, cast
     * to LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * argument for null.
     */
    private ActivityLoginBinding(LinearLayout rootView, TextView btnForgetPwd, CommonShapeButton btnLogin, CommonShapeButton btnSmsCode, EditText etCode, EditText etPassword, EditText etPhone, EditText etSmsCode, ImageView ivCode, RelativeLayout layoutLogo, LinearLayout layuoutSmsCode) {
        this.rootView = rootView;
        this.btnForgetPwd = btnForgetPwd;
        this.btnLogin = btnLogin;
        this.btnSmsCode = btnSmsCode;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.etSmsCode = etSmsCode;
        this.ivCode = ivCode;
        this.layoutLogo = layoutLogo;
        this.layuoutSmsCode = layuoutSmsCode;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because it is dereferenced to add the
     * view.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches separately below, so bind always receives the
        // layout's own root rather than the parent that inflater.inflate returns when it attaches.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // id always holds the id of the view about to be looked up and is set before each lookup,
        // so when a lookup returns null the error below names exactly that view.
        int id = R.id.btnForgetPwd;
        TextView btnForgetPwd = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnForgetPwd);
        if (btnForgetPwd != null) {
            id = R.id.btnLogin;
            CommonShapeButton btnLogin = (CommonShapeButton) ViewBindings.findChildViewById(rootView, R.id.btnLogin);
            if (btnLogin != null) {
                id = R.id.btnSmsCode;
                CommonShapeButton btnSmsCode = (CommonShapeButton) ViewBindings.findChildViewById(rootView, R.id.btnSmsCode);
                if (btnSmsCode != null) {
                    id = R.id.etCode;
                    EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, R.id.etCode);
                    if (etCode != null) {
                        id = R.id.etPassword;
                        EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPassword);
                        if (etPassword != null) {
                            id = R.id.etPhone;
                            EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPhone);
                            if (etPhone != null) {
                                id = R.id.etSmsCode;
                                EditText etSmsCode = (EditText) ViewBindings.findChildViewById(rootView, R.id.etSmsCode);
                                if (etSmsCode != null) {
                                    id = R.id.ivCode;
                                    ImageView ivCode = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCode);
                                    if (ivCode != null) {
                                        id = R.id.layoutLogo;
                                        RelativeLayout layoutLogo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layoutLogo);
                                        if (layoutLogo != null) {
                                            id = R.id.layuoutSmsCode;
                                            LinearLayout layuoutSmsCode = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layuoutSmsCode);
                                            if (layuoutSmsCode != null) {
                                                // Reached only after all ten lookups succeed; the
                                                // cast throws ClassCastException if the supplied
                                                // root is not a LinearLayout.
                                                return new ActivityLoginBinding((LinearLayout) rootView, btnForgetPwd, btnLogin, btnSmsCode, etCode, etPassword, etPhone, etSmsCode, ivCode, layoutLogo, layuoutSmsCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if etPhone is absent, control falls out of the nesting with id equal to
        // R.id.etPhone, and getResourceName gives a name of the form package:id/etPhone, so the
        // message reads "Missing required view with ID: cn.sylarex.android.grid:id/etPhone".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
