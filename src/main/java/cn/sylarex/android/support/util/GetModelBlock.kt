/*
 * Suspending block that writes impl.getModel(key, type) into the shared ObjectRef, whose element
 * the holder reads once invoke returns.
 */
package cn.sylarex.android.support.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class GetModelBlock(
    private val value: Ref.ObjectRef<Any?>,
    private val impl: DataStoreImpl,
    private val key: String,
    private val type: Class<*>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        value.element = impl.getModel(key, type)
    }

}
