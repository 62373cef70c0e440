/*
 * Runs a suspending API call on one dispatcher (IO by default) and delivers the outcome on another
 * (Main by default), sending business success to a success callback and every other outcome to a
 * failure callback as an ApiException. The two launchApi overloads differ only in the response
 * shape: ApiResponse<T> carries data, while ApiOperaterResponse only reports success or failure.
 * Both send thrown errors to handleException, which maps network, HTTP and parsing exceptions to
 * ApiException codes and messages.
 */
package cn.sylarex.android.support.extensions

import android.text.TextUtils
import android.util.MalformedJsonException
import cn.sylarex.android.support.api.ApiBaseResponse
import cn.sylarex.android.support.api.ApiOperaterResponse
import cn.sylarex.android.support.api.ApiResponse
import cn.sylarex.android.support.api.exception.ApiException
import cn.sylarex.android.support.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.text.ParseException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

/**
 * 协程扩展api请求
 */
fun <T> CoroutineScope.launchApi(
    async: suspend () -> ApiResponse<T>,
    onSuccessListener: ((T) -> Unit),
    onFailListener: ((ApiException) -> Unit),
    start: CoroutineDispatcher = Dispatchers.IO,
    end: CoroutineDispatcher = Dispatchers.Main
): Job {
    // The outer coroutine runs on end, so collect and the callbacks run there, while flowOn(start)
    // moves only the upstream block with the call to start.
    return launch(end) {
        flow {
            try {
                // If async throws, nothing is emitted, so collect never runs and only the failure
                // path fires.
                val response = async()
                emit(response)
            } catch (e: Throwable) {
                // This resolves against the launch scope, not the flow, so the mapping runs in a
                // child coroutine of the returned Job.
                handleException(
                    e, onFailListener
                )
            }
        }.flowOn(start)
            .collect { response ->
                response.handleResponseData(onSuccessListener, onFailListener)
            }
    }
}

/**
 * 协程扩展操作api请求
 */
fun CoroutineScope.launchApi(
    async: suspend () -> ApiOperaterResponse,
    onSuccessListener: (() -> Unit),
    onFailListener: ((ApiException) -> Unit),
    start: CoroutineDispatcher = Dispatchers.IO,
    end: CoroutineDispatcher = Dispatchers.Main
): Job {
    return launch(end) {
        flow {
            try {
                val response = async()
                emit(response)
            } catch (e: Throwable) {
                handleException(
                    e, onFailListener
                )
            }
        }.flowOn(start)
            .collect {
                it.handleResponseData(onSuccessListener, onFailListener)
            }
    }
}

/**
 * 处理资源请求
 */
private fun ApiOperaterResponse.handleResponseData(
        onSuccessListener: (() -> Unit),
        onFailListener: ((ApiException) -> Unit)) {

    // A failed response passes the server's own status and msg through unchanged.
    if (isSuccess) {
        onSuccessListener()
    } else {
        onFailListener(ApiException(status, msg))
    }
}

/**
 * 处理资源请求
 */
private fun <T> ApiResponse<T>.handleResponseData(
        onSuccessListener: ((T) -> Unit),
        onFailListener: ((ApiException) -> Unit)) {

    if (isSuccess) {
        val responseData = data
        // A successful response with null data becomes a SERVER_RESPONSE_BODY_EMPTY failure, so
        // onSuccessListener never receives null.
        if (responseData != null) {
            onSuccessListener(responseData)
        } else {
            onFailListener(ApiException(ApiException.SERVER_RESPONSE_BODY_EMPTY, "数据异常，请重试!"))
        }
    } else {
        onFailListener(ApiException(status, msg))
    }
}

/**
 * 处理请求异常
 */
fun CoroutineScope.handleException(
    e: Throwable,
    onFailListener: ((ApiException) -> Unit),
    start: CoroutineDispatcher = Dispatchers.IO,
    end: CoroutineDispatcher = Dispatchers.Main
) {
    // The same split as launchApi applies here: the mapping runs upstream under start, and
    // onFailListener runs on end.
    launch(end){
        flow {
            emit(
                when (e) {
                    is ApiException -> {
                        // An ApiException already thrown by the call passes through unchanged.
                        e
                    }
                    is ConnectException -> {
                        ApiException(ApiException.CONNECT_ERROR, "网络异常，请检查网络后重试")
                    }
                    is TimeoutException -> {
                        ApiException(ApiException.TIME_OUT_ERROR, "网络异常，请检查网络后重试")
                    }
                    is SocketTimeoutException -> {
                        ApiException(ApiException.TIME_OUT_ERROR, "网络异常，请检查网络后重试")
                    }
                    is UnknownHostException -> {
                        // Same code as ConnectException, but the "(-2)" suffix lets the
                        // user-visible message tell an unresolved host apart.
                        ApiException(ApiException.CONNECT_ERROR, "网络异常，请检查网络后重试(-2)")
                    }
                    is UnknownServiceException -> {
                        // An unknown service is reported with the timeout code, not the connect
                        // code.
                        ApiException(ApiException.TIME_OUT_ERROR, "网络异常，请检查网络后重试")
                    }
                    is HttpException -> {

                        var errMsg: String? = null
                        // The default message is, for example, "服务器异常：500" for a 500 status; it is
                        // kept when the body is empty, is not valid JSON, or has an empty msg.
                        var msg = "服务器异常：" + e.code()
                        try {
                            // The raw body is kept in errMsg even if parsing below fails, so it
                            // still reaches the ApiException.
                            errMsg = e.response()?.errorBody()?.string()
                            if (!TextUtils.isEmpty(errMsg)) {
                                val apiErrorResponse: ApiBaseResponse =
                                    Gson().fromJson(
                                        errMsg,
                                        ApiBaseResponse::class.java
                                    )
                                // Only a non-empty server msg replaces the default status-code
                                // message.
                                if (!TextUtils.isEmpty(apiErrorResponse.msg)) {
                                    msg = apiErrorResponse.msg
                                }
                            }
                        } catch (ignored: Exception) {

                        }

                        // HTTP_ERROR is passed as a string, alongside the numeric HTTP status and
                        // the raw error body.
                        ApiException(
                            ApiException.HTTP_ERROR.toString(), msg, e.code(), errMsg
                        )
                    }
                    //数据解析异常
                    is JsonIOException, is JsonParseException,
                    is ParseException, is MalformedJsonException,is com.google.gson.stream.MalformedJsonException -> {
                        // Both the Android and the Gson MalformedJsonException, along with the
                        // Gson and text parse errors, end up as the same parsing failure.
                        ApiException(ApiException.ANALYTIC_SERVER_DATA_ERROR, "数据解析错误!")
                    }
                    else -> {
                        // Only unrecognised errors are logged, under the "okhttp" tag.
                        LogUtils.d("okhttp", "异常" + e.localizedMessage, e)
                        ApiException(ApiException.UN_KNOWN_ERROR, "未知异常" + e.message)
                    }
                }
            )
        }.flowOn(start)
            .collect {
                onFailListener(it)
            }
    }

}
