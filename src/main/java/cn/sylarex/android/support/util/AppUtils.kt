/*
 * Holds process-wide app information. appContext must be assigned before versionName or
 * versionCode runs, and before userAgent runs on API 17 and up, since they read it. isDebug is a
 * plain flag that defaults to true. The version getters ask the PackageManager about this package
 * and fall back to an empty string or -1 on any exception. userAgent escapes control and non-ASCII
 * characters.
 */
package cn.sylarex.android.support.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings

object AppUtils {

    /**
     * app context
     */
    @JvmStatic
    lateinit var appContext: Context

    /**
     * 是否处于 debug 状态
     */
    @JvmStatic
    var isDebug = true

    /**
     * 根据包名获取版本号。 如果获取失败返回空
     */
    val versionName: String
        get() {
            if (appContext == null) {
                return ""
            }
            try {
                val versionName = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
                // A null or empty versionName becomes an empty string.
                return if (TextUtils.isEmpty(versionName)) "" else versionName
            } catch (e: Exception) {
                return ""
            }
        }

    /**
     * 根据包名获取本app的版本号,如果获取失败返回-1
     */
    val versionCode: Int
        get() {
            if (appContext == null) {
                return -1
            }
            var versionCode = -1
            try {
                versionCode = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionCode
            } catch (e: Exception) {
                versionCode = -1
            }

            return versionCode
        }

    /**
     * 获取 UA 头。
     * <br></br> 非ASCII可见字符以 unicode 转义形式输出
     */
    val userAgent: String
        get() {
            var userAgent: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(appContext)
                } catch (e: Exception) {
                    // If the WebView default agent throws, the JVM http.agent property is used
                    // instead.
                    userAgent = System.getProperty("http.agent")
                }

            } else {
                userAgent = System.getProperty("http.agent")
            }

            val sb = StringBuffer()
            val length = userAgent.length
            for (i in 0..length - 1) {
                val c = userAgent[i]
                if (c.toInt() <= 31 || c.toInt() >= 127) {
                    sb.append(String.format("\\u%04x", c.toInt()))
                } else {
                    sb.append(c)
                }
            }
            return sb.toString()
        }
}
