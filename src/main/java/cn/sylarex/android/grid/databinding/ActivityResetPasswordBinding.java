/*
 * Binds the password reset form and exposes its submit button and its id number, name, password
 * and phone inputs as typed fields. Callers inflate through either overload or call bind on an
 * existing root. bind checks the five required children in a fixed order and constructs the
 * binding only when all are present, so no field of a built instance is null.
 */
package cn.sylarex.android.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.sylarex.android.grid.R;
import cn.sylarex.android.support.widget.CommonShapeButton;

public final class ActivityResetPasswordBinding implements ViewBinding {
    public final CommonShapeButton btnSubmit;
    public final EditText etIdNum;
    public final EditText etName;
    public final EditText etPassword;
    public final EditText etPhone;
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    private ActivityResetPasswordBinding(LinearLayout rootView, CommonShapeButton btnSubmit, EditText etIdNum, EditText etName, EditText etPassword, EditText etPhone) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etIdNum = etIdNum;
        this.etName = etName;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so nothing is attached and the root gets no parent layout parameters.
     */
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent; attaching happens after inflation, so bind
     * always gets the layout root.
     */
    public static ActivityResetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityResetPasswordBinding bind(View rootView) {
        // Set to each id just before its lookup. For example, if etName is missing, id is
        // R.id.etName when control drops out of the nesting, so the error names etName even though
        // btnSubmit and etIdNum were found.
        int id = R.id.btnSubmit;
        CommonShapeButton btnSubmit = (CommonShapeButton) ViewBindings.findChildViewById(rootView, R.id.btnSubmit);
        if (btnSubmit != null) {
            id = R.id.etIdNum;
            EditText etIdNum = (EditText) ViewBindings.findChildViewById(rootView, R.id.etIdNum);
            if (etIdNum != null) {
                id = R.id.etName;
                EditText etName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etName);
                if (etName != null) {
                    id = R.id.etPassword;
                    EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPassword);
                    if (etPassword != null) {
                        id = R.id.etPhone;
                        EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPhone);
                        if (etPhone != null) {
                            // Reached only after all five lookups succeed; the cast throws
                            // ClassCastException if the root is not a LinearLayout.
                            return new ActivityResetPasswordBinding((LinearLayout) rootView, btnSubmit, etIdNum, etName, etPassword, etPhone);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
