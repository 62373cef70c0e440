package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * DataStore edit block; stores the flag under a boolean key.
 */
internal class PutBooleanBlock(private val key: String, private val value: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[booleanPreferencesKey(key)] = value
    }
}
