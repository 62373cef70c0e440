/*
 * Suspending block that writes impl.getInt(key, default) into the shared IntRef, so whoever holds
 * that ref reads the result after invoke returns.
 */
package cn.sylarex.android.support.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class GetIntBlock(
    private val value: Ref.IntRef,
    private val impl: DataStoreImpl,
    private val key: String,
    private val default: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        value.element = impl.getInt(key, default)
    }

}
