package cn.sylarex.android.support.util

/**
 * 正则校验
 */
object PatternUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    @JvmStatic
    fun isPhone(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
}
