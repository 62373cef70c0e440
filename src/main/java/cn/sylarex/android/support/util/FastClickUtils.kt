/*
 * Rate-limits clicks and refreshes by comparing the current time with a timestamp held in the
 * shared singleton. Reading either property is not side-effect free, because each read stores the
 * current time.
 */
package cn.sylarex.android.support.util

import kotlin.jvm.JvmStatic

object FastClickUtils {
    private var lastClickTime: Long = 0
    private val MIN_DELAY_TIME = 300.0

    private var lastRefreshTime: Long = 0
    private val MIN_DELAY_TIME_REFRESH = 10000

    //判断点击是否过快(容忍度300毫秒)
    @JvmStatic
    val isFastClick: Boolean
        get() {
            var flag = true
            val currentClickTime = System.currentTimeMillis()
            // abs also treats a clock that moved backwards by up to 300ms as fast; a 250ms gap
            // returns true.
            if (Math.abs(currentClickTime - lastClickTime) > MIN_DELAY_TIME) {
                flag = false
            }
            // Updated even when fast, so taps every 200ms keep returning true.
            lastClickTime = currentClickTime
            return flag
        }

    @JvmStatic
    fun resetLastRefreshTime() {
        // Makes the next isFastRefresh read return false.
        lastRefreshTime = 0L
    }

    //判断是否过于频繁刷新(容忍度10秒)
    @JvmStatic
    val isFastRefresh: Boolean
        get() {
            var flag = true
            val currentClickTime = System.currentTimeMillis()
            if (Math.abs(currentClickTime - lastRefreshTime) > MIN_DELAY_TIME_REFRESH) {
                flag = false
            }
            lastRefreshTime = currentClickTime
            return flag
        }
}
