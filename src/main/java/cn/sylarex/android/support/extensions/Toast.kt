/*
 * Null-tolerant Toast helpers: each returns silently when the Context is null, and the text
 * variants also return when the message is null or empty. The CharSequence receivers use the
 * global AppUtils.appContext instead of a caller's context.
 */
package cn.sylarex.android.support.extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

import cn.sylarex.android.support.util.AppUtils

fun Context?.showToast(msg: CharSequence?) {
    if (this == null) {
        return
    }
    // An empty message is dropped rather than shown as a blank toast.
    if (msg == null || msg.isEmpty()) {
        return
    }

    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * @param isLong 如果不为true 默认使用 Toast.LENGTH_SHORT
 */
fun Context?.showToast(msg: CharSequence?, isLong: Boolean = false) {
    if (this == null) {
        return
    }
    if (msg == null || msg.isEmpty()) {
        return
    }

    Toast.makeText(this, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

fun Context?.showToastLong(msg: CharSequence?) {
    if (this == null) {
        return
    }
    if (msg == null || msg.isEmpty()) {
        return
    }

    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

fun Context?.showToast(@StringRes msgRes: Int) {
    if (this == null) {
        return
    }
    // Resource-id variants skip the empty-message check, and Toast resolves the id itself.
    Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show()
}

fun Context?.showToastLong(@StringRes msgRes: Int) {
    if (this == null) {
        return
    }
    Toast.makeText(this, msgRes, Toast.LENGTH_LONG).show()
}


/**
 * 使用全局的 context 显示 toast
 */
fun CharSequence?.showToast() {
    if (this == null || this.isEmpty()) {
        return
    }
    // AppUtils.appContext must be assigned first, since reading an unset lateinit property throws.
    Toast.makeText(AppUtils.appContext, this, Toast.LENGTH_SHORT).show()
}

fun CharSequence?.showToastLong() {
    if (this == null || this.isEmpty()) {
        return
    }
    Toast.makeText(AppUtils.appContext, this, Toast.LENGTH_LONG).show()
}
