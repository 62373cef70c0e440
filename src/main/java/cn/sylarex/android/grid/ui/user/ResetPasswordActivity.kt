/*
 * Opens the password-reset screen with the phone passed in by the login screen already filled in.
 * It registers the submit button and shows a toast when it opens.
 */
package cn.sylarex.android.grid.ui.user

import android.app.Activity
import android.content.Intent
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.databinding.ActivityResetPasswordBinding
import cn.sylarex.android.support.extensions.getStringExtraSafe
import cn.sylarex.android.support.extensions.showToast

class ResetPasswordActivity :
    BaseActivity<ActivityResetPasswordBinding, ResetPasswordViewModel>() {

    override fun initViews() {
        addViewOnClickListener(mViewBinding.btnSubmit)
        mViewBinding.etPhone.setText(intent.getStringExtraSafe(EXTRA_PHONE))
        showToast("开发中")
    }

    companion object {
        /**
         * Key that newIntent writes and initViews reads for the phone extra.
         */
        private const val EXTRA_PHONE = "phone"
        @Suppress("SameParameterValue")
        fun newIntent(activity: Activity, phone: String): Intent {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra(EXTRA_PHONE, phone)
            return intent
        }

        /**
         * Both the first-login path and the forgot-password button on the login screen open this
         * screen through here.
         */
        fun startActivity(activity: Activity, phone: String) {
            activity.startActivity(newIntent(activity, phone))
        }
    }
}
