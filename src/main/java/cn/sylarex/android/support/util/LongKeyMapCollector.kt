/*
 * Takes Preferences snapshots and passes a Long collector only the value stored under key.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LongKeyMapCollector(
    private val collector: FlowCollector<Long>,
    private val key: String,
    private val default: Long
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing entry falls back to default, so an absent key with default 0 emits 0.
        collector.emit(value[longPreferencesKey(key)] ?: default)
    }
}
