/*
 * Drives the phone login screen. It prefills the last successful login name, loads a graphic
 * captcha image, and checks the four inputs before passing them, with the captcha id, to
 * LoginViewModel. The view model reports the SMS countdown through smsCodeCountDownLiveData, and
 * this screen observes it to lock and relabel the SMS button. A failed login fetches a new
 * captcha, so the stored graphicCodeId is replaced along with the image. A successful login goes
 * to password reset or the main screen and finishes this activity.
 */
package cn.sylarex.android.grid.ui.user

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.databinding.ActivityLoginBinding
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.main.MainActivity
import cn.sylarex.android.support.extensions.showToast
import cn.sylarex.android.support.util.PatternUtils
import cn.sylarex.android.support.util.StatusBarUtils

/**
 * 手机登录
 */
class LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() {

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 puts the first press
     * outside the three-second window, so it only shows the hint.
     */
    private var mLastPressBackButtonTimeMillis = 0L

    override fun onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout()
        StatusBarUtils.clearShadowMask(window)
    }

    override fun onBackPressed() {
        val curTimeMillis = System.currentTimeMillis()
        // Example: presses at t and t+2000 ms give 2000 <= 3000, so the task moves to the
        // background without finishing the activity. A second press at t+4000 instead restarts the
        // window and shows the hint again.
        if ((curTimeMillis - mLastPressBackButtonTimeMillis) <= DateUtils.SECOND_IN_MILLIS * 3) {
            moveTaskToBack(true)
        } else {
            mLastPressBackButtonTimeMillis = curTimeMillis
            showToast("再按一次退出程序")
        }
    }

    override fun initViews() {
        addViewOnClickListener(mViewBinding.btnLogin, mViewBinding.btnForgetPwd, mViewBinding.btnSmsCode, mViewBinding.ivCode)
        mViewBinding.etPhone.setText(UserDataManager.lastLoginName)
        mViewModel.smsCodeCountDownLiveData.observe(this) {
            // A countdown value of 0 re-enables the button. Positive values keep it disabled and
            // show the remaining seconds in its label.
            mViewBinding.btnSmsCode.isEnabled = it <= 0
            if (it > 0) {
                mViewBinding.btnSmsCode.text = "重新获取($it)"
            } else {
                mViewBinding.btnSmsCode.text = "重新获取"
            }
        }
        // Loads the first captcha. Until it arrives, graphicCodeId stays at its initial value.
        getGraphicCode()
    }

    /**
     * Id of the captcha currently shown, sent with the login alongside the typed code. It is
     * replaced on each successful captcha load.
     */
    private var graphicCodeId: String = ""

    private fun getGraphicCode() {
        // Failures are ignored, so the previous image and id stay in place.
        mViewModel.getGraphicCode({ id, bitmap ->
            graphicCodeId = id
            mViewBinding.ivCode.setImageBitmap(bitmap)
        }, {})
    }

    override fun onViewClick(v: View) {
        if (v == mViewBinding.btnLogin) {
            val phone = mViewBinding.etPhone.text.toString()
            val password = mViewBinding.etPassword.text.toString()
            val smsCode = mViewBinding.etSmsCode.text.toString()
            val code = mViewBinding.etCode.text.toString()
            // Checks run in this order and stop at the first empty field, so only one hint is
            // shown per tap.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                showToast("请输入正确的账户和密码")
                return
            }
            if (TextUtils.isEmpty(smsCode)) {
                showToast("请输入验证码")
                return
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入图形验证码")
                return
            }
            // On failure a new captcha is requested, and its id replaces graphicCodeId before the
            // next attempt.
            mViewModel.login(phone, password, smsCode, code, graphicCodeId, {
                // First-time users go to password reset with their phone. Both branches finish
                // this screen, so back does not return to login.
                if (it.isFirstLogin) {
                    ResetPasswordActivity.startActivity(mActivity, phone)
                    finish()
                } else {
                    MainActivity.startActivity(mActivity, true)
                    finish()
                }
            }, { getGraphicCode() })
        } else if (v == mViewBinding.btnForgetPwd) {
            //忘记密码
            val phone = mViewBinding.etPhone.text.toString()
            ResetPasswordActivity.startActivity(mActivity, phone)
        } else if (v == mViewBinding.btnSmsCode) {
            val phone = mViewBinding.etPhone.text.toString()
            // Unlike login, requesting an SMS code needs the phone to pass the pattern check, not
            // just be non-empty.
            if (!PatternUtils.isPhone(phone)) {
                showToast("请输入正确的账户")
                return
            }
            mViewModel.getSmsCode(phone)
        } else if (v == mViewBinding.ivCode) {
            getGraphicCode()
        }
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
