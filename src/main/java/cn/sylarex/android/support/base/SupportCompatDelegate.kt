/*
 * Contract for loading dialogs, toasts and a single-message dialog, letting the base fragment hand
 * UI feedback to a replaceable implementation.
 */
package cn.sylarex.android.support.base

interface SupportCompatDelegate {

    fun showLoadingDialog(msg: String? = null, cancelable: Boolean? = false)

    fun showLoadingDialog(msgId: Int, cancelable: Boolean? = false)

    fun dismissLoadingDialog()

    fun toast(stringRes: Int)

    fun toastLong(stringRes: Int)

    fun toast(text: CharSequence)

    fun toastLong(text: CharSequence)

    fun showSingleDialog(title: CharSequence, msg: CharSequence)

}
