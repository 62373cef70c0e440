package cn.sylarex.android.support.util

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/***
 * 从[dataStore]读出数据并且根据[key]写入到[value]中
 * 初始化
 * [GetBooleanBlock]([value], [dataStore], [key], [default])
 * 使用:
 *  [GetBooleanBlock].invoke([scope])
 */
private class GetBooleanBlock(
    /**
     * 被赋值的对象
     */
    private val value: Ref.BooleanRef,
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
    private val default: Boolean
) : suspend CoroutineScope.() -> Unit {
    /**
     * 实现[SuspendFunction1]的方法
     * @param [scope]协程域
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs inside a coroutine and writes through the shared Ref, so the caller sees the value
        // only after this block completes.
        value.element = dataStore.getBoolean(key, default)
    }
}
