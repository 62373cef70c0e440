package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class GetIntErrorHandler {

    // An I/O failure while reading falls back to empty preferences; anything else is rethrown.
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        // Rethrowing non-I/O errors keeps real faults like cancellation or corrupt-data bugs from
        // being hidden behind defaults.
        if (e !is IOException)
            throw e
        e.printStackTrace()
        // Emitting empty preferences lets readers see every key missing and use their defaults.
        collector.emit(emptyPreferences())
    }

}
