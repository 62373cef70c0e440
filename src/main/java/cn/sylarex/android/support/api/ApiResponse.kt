/*
 * Adds a payload of type T to the status fields inherited from ApiBaseResponse; it stays null
 * until set.
 */
package cn.sylarex.android.support.api

/**
 * 带数据的接口返回
 */
open class ApiResponse<T> : ApiBaseResponse() {
    var data: T? = null
}
