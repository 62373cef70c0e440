/*
 * Same recovery as for Boolean values, for a Preferences flow read as Float: an IOException is
 * logged and turned into one empty Preferences, which FloatPreferencesCollector maps to its
 * default.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

/**
 * 负责处理当Float出现异常情况时的行为
 */
private class FloatCatchHandler: suspend (FlowCollector<Preferences>, Throwable) -> Unit {

    /**
     * 实现[SuspendFunction2]的方法
     * @param [collector]数据收集器
     * @param [t]异常
     */
    override suspend fun invoke(collector: FlowCollector<Preferences>, t: Throwable) {
        if (t is IOException) {
            /*
              IO异常则发射空的Preferences
             */
            t.printStackTrace()
            collector.emit(emptyPreferences())
        } else {
            // Other throwables are rethrown unchanged and end the flow.
            throw t
        }
    }
}
