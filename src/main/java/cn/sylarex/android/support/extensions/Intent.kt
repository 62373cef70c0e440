package cn.sylarex.android.support.extensions

import android.content.Intent

/**
 * Intent 相关辅助方法
 */
fun Intent?.getStringExtraSafe(name: String) = if (this == null) "" else this.getStringExtra(name).safe()
