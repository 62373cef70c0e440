/*
 * Takes Preferences snapshots and passes a String collector only the value stored under key.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StringKeyMapCollector(
    private val collector: FlowCollector<String>,
    private val key: String,
    private val default: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing entry falls back to default, so an absent key with default "none" emits
        // "none".
        collector.emit(value[stringPreferencesKey(key)] ?: default)
    }
}
