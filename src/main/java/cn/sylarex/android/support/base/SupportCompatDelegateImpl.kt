/*
 * Implements the delegate on a given context. Every loading-dialog call goes to one lazily built
 * LoadingDialog that is reused for all shows, and toasts go to context extension functions. The
 * lifecycle owner is only passed on to the dialog.
 */
package cn.sylarex.android.support.base

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import cn.sylarex.android.support.dialog.LoadingDialog
import cn.sylarex.android.support.extensions.showToast
import cn.sylarex.android.support.extensions.showToastLong

class SupportCompatDelegateImpl(
    val mContext: Context,
    val mLifecycleOwner: LifecycleOwner? = null
) : SupportCompatDelegate {

    /**
     * Built on the first show or dismiss, so a dismiss before any show still creates the dialog.
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(mContext, mLifecycleOwner)
    }

    override fun showLoadingDialog(msg: String?, cancelable: Boolean?) {
        // Any exception while updating or showing is swallowed, so the caller gets no signal when
        // no dialog appears.
        try {
            mLoadingDialog.setTitle(msg)
            // A null cancelable becomes false; the flag controls only dismissal by touching
            // outside the dialog.
            mLoadingDialog.setCanceledOnTouchOutside(cancelable ?: false)
            mLoadingDialog.show()
        } catch (e: Exception) {
            //在没有UI状态下show，就会抛出异常
        }
    }

    override fun showLoadingDialog(msgId: Int, cancelable: Boolean?) {
        // Resolves the string resource, then takes the same path as the text overload.
        showLoadingDialog(mContext.getString(msgId), cancelable)
    }

    override fun dismissLoadingDialog() {
        if (mLoadingDialog.isShowing) mLoadingDialog.dismiss()
    }

    override fun toast(stringRes: Int) {
        mContext.showToast(stringRes)
    }

    override fun toastLong(stringRes: Int) {
        mContext.showToastLong(stringRes)
    }

    override fun toast(text: CharSequence) {
        mContext.showToast(text)
    }

    override fun toastLong(text: CharSequence) {
        mContext.showToastLong(text)
    }

    override fun showSingleDialog(title: CharSequence, msg: CharSequence) {
    }

}
