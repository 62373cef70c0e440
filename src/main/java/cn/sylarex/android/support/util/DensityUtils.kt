/*
 * Converts between dp, sp and px using the display metrics from a context's resources, and reads
 * the default display's pixel width and height from the window service. All members are static on
 * a stateless object, and each call reads the metrics afresh.
 */
package cn.sylarex.android.support.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

import kotlin.jvm.JvmStatic

/**
 * 相关单位转换的工具类
 */
object DensityUtils {
    /**
     * dp转px
     */
    @JvmStatic
    fun dp2px(context: Context, dpVal: Float): Int {
        // applyDimension multiplies dp by density and toInt truncates: 3dp at density 1.5 gives
        // 4.5, returned as 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun dp2px(dpVal: Float): Int{
        // Uses system resources rather than a context and rounds by adding 0.5: 3dp at density 1.5
        // gives 5, one more than the context overload.
        return (dpVal * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
    /**
     * sp转px
     */
    @JvmStatic
    fun sp2px(context: Context, spVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.resources.displayMetrics).toInt()
    }

    /**
     * px转dp
     */
    @JvmStatic
    fun px2dp(context: Context, pxVal: Float): Float {
        // Plain division with no rounding: 45px at density 1.5 gives 30.0.
        val scale = context.resources.displayMetrics.density
        return pxVal / scale
    }

    /**
     * px转sp
     */
    @JvmStatic
    fun px2sp(context: Context, pxVal: Float): Float {
        // scaledDensity includes the user's font scale, so the result can differ from px2dp.
        return pxVal / context.resources.displayMetrics.scaledDensity
    }

    /**
     * 获取手机宽度
     */
    @JvmStatic
    fun getWidth(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // getMetrics fills the fresh DisplayMetrics in place; widthPixels is read from it
        // afterwards.
        manager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * 获取手机高度
     */
    @JvmStatic
    fun getHeight(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }
}
