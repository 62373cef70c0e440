/*
 * Presents a Preferences flow as a Flow<String>: each collect call wraps the caller's collector in
 * StringKeyMapCollector, which maps every snapshot as it arrives.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringMappedFlow(
    private val flow: Flow<Preferences>,
    private val key: String,
    private val default: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(StringKeyMapCollector(collector, key, default))
    }

}
