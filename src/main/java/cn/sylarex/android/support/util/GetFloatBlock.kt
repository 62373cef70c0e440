package cn.sylarex.android.support.util

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/***
 * 从[dataStore]读出数据并且根据[key]写入到[value]中
 * 初始化
 * [GetFloatBlock]([value], [dataStore], [key], [default])
 * 使用:
 *  [GetFloatBlock].invoke([scope])
 */
private class GetFloatBlock(
    /**
     * 被赋值的对象
     */
    private val value: Ref.FloatRef,
    /**
     * 数据的来源
     */
    private val dataStore: DataStoreImpl,
    /**
     * 数据的指定标识（唯一）
     */
    private val key: String,
    /**
     * 当此方法执行失败或指定的对象赋空值的时候的默认赋值
     */
    private val default: Float
) : suspend CoroutineScope.() -> Unit {
    /**
     * 实现[SuspendFunction1]的方法
     * @param [scope]协程域
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs inside a coroutine and stores through the shared Ref, so the caller reads the value
        // only after this block finishes.
        value.element = dataStore.getFloat(key, default)
    }
}
