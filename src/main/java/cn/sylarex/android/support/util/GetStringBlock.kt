/*
 * Suspend block that stores impl.getString's result in the shared ObjectRef, so the caller reads
 * it after the block finishes; scope is unused.
 */
package cn.sylarex.android.support.util

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class GetStringBlock(
    private val value: Ref.ObjectRef<String?>,
    private val impl: DataStoreImpl,
    private val key: String,
    private val defaultValue: String
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        value.element = impl.getString(key, defaultValue)
    }
}
