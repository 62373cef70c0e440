/*
 * Turns a Preferences flow into a Flow of Int for one key; nothing is read until collect is
 * called, and each snapshot the source emits yields exactly one Int.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 创建IntFlow
 */
class IntPreferenceFlow(
    /**
     * 实现flow的数据传递
     * 初始化：
     * [prefs]的[Flow]
     */
    private val flow: Flow<Preferences>,
    /**
     * 数据的指定标识（唯一）
     */
    private val key: String,
    /**
     * 当此方法执行失败或指定的对象赋空值的时候的默认赋值
     */
    private val default: Int
): Flow<Int> {
    /**
     * 实现[Flow]的[collect]方法
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Emissions arrive in source order.
        flow.collect(IntPreferencesCollector(collector, key, default))
    }
}
