/*
 * Suspending block that writes impl.getLong(key, default) into the shared LongRef, so whoever
 * holds that ref reads the result after invoke returns.
 */
package cn.sylarex.android.support.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class GetLongBlock(
    private val value: Ref.LongRef,
    private val impl: DataStoreImpl,
    private val key: String,
    private val default: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        value.element = impl.getLong(key, default)
    }

}
