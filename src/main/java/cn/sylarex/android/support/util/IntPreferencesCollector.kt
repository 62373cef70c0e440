/*
 * Adapter collector that takes an Int from each Preferences snapshot and emits it downstream,
 * using the default when the key is missing.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装将Int的[Preferences]类型转化为Int数据
 * 初始化：
 * [IntPreferencesCollector]([collector], [key], [default])
 * 使用：
 * [collector.emit]([preferences])
 */
class IntPreferencesCollector (
    private val collector: FlowCollector<Int>,
    /**
     * 数据的指定标识（唯一）
     */
    private val key: String,
    /**
     * 当此方法执行失败或指定的对象赋空值的时候的默认赋值
     */
    private val default: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Example: a key stored as 5 emits 5; an empty Preferences, as produced after IOException
        // recovery, makes a default of 0 be emitted.
        collector.emit(preferences[intPreferencesKey(key)] ?: default)
    }
}
