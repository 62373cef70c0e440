package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装将boolean的[Preferences]类型转化为boolean数据
 * 初始化：
 * [BooleanPreferencesCollector]([collector], [key], [default])
 * 使用：
 * [collector.emit]([preferences])
 */
class BooleanPreferencesCollector (
    private val collector: FlowCollector<Boolean>,
    /**
     * 数据的指定标识（唯一）
     */
    private val key: String,
    /**
     * 当此方法执行失败或指定的对象赋空值的时候的默认赋值
     */
    private val default: Boolean,
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // A missing key yields the default; empty preferences always give the default.
        collector.emit(preferences[booleanPreferencesKey(key)] ?: default)
    }
}
