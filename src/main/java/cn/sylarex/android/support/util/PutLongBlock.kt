package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * DataStore edit block; stores the value under a long key.
 */
internal class PutLongBlock(private val key: String, private val value: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
