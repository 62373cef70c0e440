/*
 * Stores typed key-value pairs in a Preferences DataStore file named by the constructor argument
 * and opened through the app context. Each value type has a suspend put/get pair, plus a Block
 * wrapper that runs it with runBlocking and so holds the calling thread until it finishes. Reads
 * take one snapshot of the data flow, and a failed read falls back to the caller's default.
 * Objects go through Gson as JSON strings on top of putString and getString.
 */
package cn.sylarex.android.support.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The name picks the preferences file, so two instances built with the same name read and write
 * the same keys.
 */
class DataStoreImpl(val name: String = "sp_data") {

    /**
     * Context 的扩展属性，仅限 Context 中调用
     */
    private val Context.preference: DataStore<Preferences> by preferencesDataStore(
        name = name
    )

    /**
     * 项目中统一用这种方式调用
     */
    val dataStore by lazy { AppUtils.appContext.preference }

    /**
     * 阻塞方式写入数据
     */
    fun putBooleanBlock(key: String, value: Boolean) = runBlocking {
        // runBlocking returns only after the edit has finished, so the value is written before
        // this call returns.
        putBoolean(key, value)
    }

    /**
     * edit runs the change as one transaction and suspends until it has been written.
     */
    suspend fun putBoolean(key: String, value: Boolean) {
        // Keys match by name alone, so this replaces a value of another type stored under the name.
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    /**
     * 阻塞方式读取数据
     */
    fun getBooleanBlock(key: String, defaultValue: Boolean) = runBlocking {
        getBoolean(key, defaultValue)
    }

    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // An IOException while reading turns into empty preferences, so the default comes back;
        // other exceptions reach the caller. first() ends collection after one snapshot, so later
        // changes are not seen.
        return dataStore
            .data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[booleanPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 阻塞方式写入数据
     */
    fun putIntBlock(key: String, value: Int) = runBlocking {
        putInt(key, value)
    }

    suspend fun putInt(key: String, value: Int) {
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    /**
     * 阻塞方式读取数据
     */
    fun getIntBlock(key: String, defaultValue: Int) = runBlocking {
        getInt(key, defaultValue)
    }

    suspend fun getInt(key: String, defaultValue: Int): Int {
        // Same read path as getBoolean: for a key that was never written, getInt("n", 5) returns
        // 5.
        return dataStore
            .data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[intPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 阻塞方式写入数据
     */
    fun putStringBlock(key: String, value: String) = runBlocking {
        putString(key, value)
    }

    suspend fun putString(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    /**
     * 阻塞方式读取数据
     */
    fun getStringBlock(key: String, defaultValue: String) = runBlocking {
        getString(key, defaultValue)
    }

    /**
     * getModel relies on this and passes an empty default for keys that are absent.
     */
    suspend fun getString(key: String, defaultValue: String): String {
        return dataStore
            .data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[stringPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 阻塞方式写入数据
     */
    fun putFloatBlock(key: String, value: Float) = runBlocking {
        putFloat(key, value)
    }

    suspend fun putFloat(key: String, value: Float) {
        dataStore.edit { it[floatPreferencesKey(key)] = value }
    }

    /**
     * 阻塞方式读取数据
     */
    fun getFloatBlock(key: String, defaultValue: Float) = runBlocking {
        getFloat(key, defaultValue)
    }

    suspend fun getFloat(key: String, defaultValue: Float): Float {
        return dataStore
            .data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[floatPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 阻塞方式写入数据
     */
    fun putLongBlock(key: String, value: Long) = runBlocking {
        putLong(key, value)
    }

    suspend fun putLong(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }

    /**
     * 阻塞方式读取数据
     */
    fun getLongBlock(key: String, defaultValue: Long) = runBlocking {
        getLong(key, defaultValue)
    }

    suspend fun getLong(key: String, defaultValue: Long): Long {
        return dataStore
            .data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[longPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 阻塞方式写入对象（以 JSON 字符串保存）
     */
    fun <T> putModelBlock(key: String, value: T?) = runBlocking {
        putModel(key, value)
    }

    suspend fun <T> putModel(key: String, value: T?) {
        // Gson turns a null value into the text null, which getModel reads back as null.
        val json = Gson().toJson(value)
        putString(key, json)
    }

    /**
     * 阻塞方式读取对象（从 JSON 字符串解析）
     */
    fun <T> getModelBlock(key: String, type: Class<T>) = runBlocking {
        getModel(key, type)
    }

    /**
     * A missing key yields an empty string, which Gson parses to null, so callers get null rather
     * than an exception. Only the raw class is passed in, so the type arguments of generic models
     * are not kept.
     */
    suspend fun <T> getModel(
        key: String,
        type: Class<T>
    ) = Gson().fromJson(getString(key, ""), type)

    /**
     * Like the other Block wrappers, this holds the calling thread until the clear has been
     * written.
     */
    fun clearBlock() = runBlocking { clear() }

    suspend fun clear() {
        // Removes every key in this file, whatever its type, including JSON models.
        dataStore.edit { it.clear() }
    }
}
