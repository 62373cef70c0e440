package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * DataStore edit block; stores the value under a string key.
 */
internal class PutStringBlock(private val key: String, private val value: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey(key)] = value
    }
}
