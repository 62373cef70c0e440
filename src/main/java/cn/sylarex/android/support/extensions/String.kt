/*
 * Null-safe String helpers: null or empty input yields an empty string instead of a hash.
 */
package cn.sylarex.android.support.extensions

import cn.sylarex.android.support.util.MD5Utils

/**
 * String 相关辅助方法
 */
fun String?.md5() = when {
    this == null -> ""
    this.isEmpty() -> ""
    else -> MD5Utils.encryptionMD5(this)
}

fun String?.safe() = if (this == null) "" else this
