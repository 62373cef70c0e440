/*
 * Suspending block that removes every entry from the MutablePreferences it receives, in the shape
 * of a DataStore edit transform.
 */
package cn.sylarex.android.support.util

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 清空preferences的blk
 * 初始化：
 * [ClearPreferences]()
 * 使用：
 * [MutablePreferences.clear]
 */
private class ClearPreferences: suspend (MutablePreferences) -> Unit {

    /**
     * 实现[SuspendFunction1]的方法
     * @param [preferences]被清空的对象
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
