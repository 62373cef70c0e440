package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * DataStore edit block; stores the value under an int key.
 */
internal class PutIntBlock(private val key: String, private val value: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[intPreferencesKey(key)] = value
    }
}
