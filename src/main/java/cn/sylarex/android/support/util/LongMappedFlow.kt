/*
 * Presents a Preferences flow as a Flow<Long>: each collect call wraps the caller's collector in
 * LongKeyMapCollector, which maps every snapshot as it arrives.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongMappedFlow(
    private val flow: Flow<Preferences>,
    private val key: String,
    private val default: Long
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LongKeyMapCollector(collector, key, default))
    }

}
