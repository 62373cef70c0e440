/*
 * Exposes one Boolean setting as a Flow: each collection subscribes to the wrapped Preferences
 * flow and maps every snapshot to the key's value or to the default.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 创建BooleanFlow
 */
class BooleanPreferenceFlow(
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
    private val default: Boolean
): Flow<Boolean> {
    /**
     * 实现[Flow]的[collect]方法
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A fresh collector per collect call keeps separate subscribers independent of each other.
        flow.collect(BooleanPreferencesCollector(collector, key, default))
    }
}
