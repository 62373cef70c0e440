package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

/**
 * DataStore edit block; stores the value under a float key.
 */
internal class PutFloatBlock(private val key: String, private val value: Float) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[floatPreferencesKey(key)] = value
    }
}
