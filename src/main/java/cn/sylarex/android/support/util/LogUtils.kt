/*
 * Forwards debug and error logs to android.util.Log only while AppUtils.isDebug is true, reading
 * that flag on every call. The overloads let Java callers leave out the throwable.
 */
package cn.sylarex.android.support.util

import android.util.Log

/**
 * 日志工具，仅在 [AppUtils.isDebug] 时输出
 */
object LogUtils {

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, tr: Throwable? = null) {
        if (AppUtils.isDebug) Log.d(tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        if (AppUtils.isDebug) Log.e(tag, msg, tr)
    }
}
