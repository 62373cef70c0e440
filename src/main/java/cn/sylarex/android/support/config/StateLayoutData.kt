/*
 * Wraps a state-layout event: a state code from the companion constants plus an optional message
 * and flag, built by the factory methods to show a loading dialog or a toast.
 */
package cn.sylarex.android.support.config

/**
 * 状态布局事件包装
 */
data class StateLayoutData(val state: Int) {
    var msg: String? = null

    var cancelable: Boolean? = null

    companion object {
        const val STATE_LOADING_DIALOG_SHOW = 1
        const val STATE_LOADING_DIALOG_DISMISS = 2
        const val STATE_TOAST = 3
        fun newInstanceForShowLoadingDialog(msg: String? = null, cancelable: Boolean? = null): StateLayoutData {
            val data = StateLayoutData(STATE_LOADING_DIALOG_SHOW)
            data.msg = msg
            data.cancelable = cancelable
            return data
        }

        fun newInstanceForToast(msg: String? = null, isLong: Boolean = false): StateLayoutData {
            val data = StateLayoutData(STATE_TOAST)
            data.msg = msg
            // For toasts, the cancelable field holds the isLong flag rather than any cancel
            // behaviour.
            data.cancelable = isLong
            return data
        }
    }
}
