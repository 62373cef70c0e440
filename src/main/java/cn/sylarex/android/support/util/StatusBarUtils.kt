/*
 * Adjusts the status bar through window flags and decor-view system UI bits. clearShadowMask makes
 * the bar transparent with content laid out beneath it, while the other two methods set or clear
 * only the light-status-bar bit and leave the other bits as they were.
 */
package cn.sylarex.android.support.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏：透明沉浸与图标深浅
 */
object StatusBarUtils {

    /**
     * 去掉状态栏的半透明遮罩，让内容延伸到透明的状态栏下
     */
    @JvmStatic
    fun clearShadowMask(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor only takes effect with this flag set. The translucent flag is cleared
        // first so it cannot override the transparent color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                // OR keeps the existing bits, and the layout flags let top content be drawn under
                // the bar.
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * 浅色状态栏：深色图标
     */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 深色状态栏：浅色图标
     */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // inv() gives a mask with every bit except that flag, so the AND clears just that flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
