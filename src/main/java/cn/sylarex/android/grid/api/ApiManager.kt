/*
 * Sets up one shared HTTP stack and exposes login-related calls that run in a caller-supplied
 * coroutine scope and report through success and failure callbacks. All network objects are lazy,
 * so asking for apiService builds retrofit, which in turn reads host and builds okHttpClient on
 * first use. The captcha request skips Retrofit: it runs directly on the shared client inside a
 * flow on the IO dispatcher and is collected on the main dispatcher. The SMS, login and upload
 * calls hand a suspending service call to launchApi. Every method returns its Job so the caller
 * can cancel it.
 */
package cn.sylarex.android.grid.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.grid.constant.UrlConstatns
import cn.sylarex.android.support.api.RequestBodyBuilder
import cn.sylarex.android.support.api.SSL
import cn.sylarex.android.support.api.exception.ApiException
import cn.sylarex.android.support.extensions.handleException
import cn.sylarex.android.support.extensions.launchApi
import cn.sylarex.android.support.extensions.md5
import cn.sylarex.android.support.util.FileUtils
import cn.sylarex.android.support.util.LogUtils

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiManager {

    /**
     * Application interceptors run in the order they are added, so the BASIC logger sees each call
     * before AppInterceptor runs.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(UrlConstatns.DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS)
        builder.writeTimeout(UrlConstatns.DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS)
        builder.readTimeout(UrlConstatns.DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        builder.addInterceptor(loggingInterceptor)

        val interceptor = AppInterceptor()
        val trustManager = SSL.createX509TrustManager()
        // A custom socket factory is installed only when a trust manager was created; otherwise
        // the client keeps the platform default TLS setup.
        if (null != trustManager) {
            val sslSocketFactory = SSL.createSSLSocketFactory()
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }
        builder.addInterceptor(interceptor)
        builder.build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(host)
            .client(okHttpClient)
            .build()
    }

    private val apiService: AppApiService by lazy {
        retrofit.create(AppApiService::class.java)
    }

    /**
     * Read once and cached for Retrofit, whereas getGraphicCode reads UrlConstatns.host on every
     * call, so the two differ if that value changes after first use.
     */
    private val host: String by lazy {
        UrlConstatns.host
    }

    /**
     * The blocking execute() is moved off the main thread by flowOn(Dispatchers.IO) below.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun getGraphicCode(
        coroutineScope: CoroutineScope,
        onSuccessListener: (String, Bitmap) -> Unit
        , onFailListener: (ApiException) -> Unit
    ): Job {
        return coroutineScope.launch(Dispatchers.Main) {
            flow {
                LogUtils.d("登录", "开始获取验证码")
                val url = UrlConstatns.host + "collectionMain/verificationCode/getCode"
                val request = Request.Builder()
                    .url(url)
                    .build()
                // use closes the response on both the success path and the throw path; a status of
                // 500, for example, becomes an ApiException with the message "服务器异常：500".
                emit(okHttpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        val code = response.code
                        throw ApiException(ApiException.HTTP_ERROR.toString(), "服务器异常：$code", code, "")
                    }
                    // A missing codeId header becomes an empty id rather than null.
                    val codeId = response.headers["codeId"] ?: ""
                    // BitmapFactory.decodeStream returns null when the body is not a decodable
                    // image.
                    val bitmap = BitmapFactory.decodeStream(response.body!!.byteStream())
                    Pair(codeId, bitmap)
                })
            }.flowOn(Dispatchers.IO)
                .catch { e ->
                    //这里只需要处理上游发生的异常,无上游的异常会直接crash
                    handleException(e, onFailListener)
                }
                .collect {
                    // Collection runs on Dispatchers.Main from launch, so the listener may touch
                    // UI.
                    LogUtils.d("登录1", it.toString())
                    onSuccessListener.invoke(it.first, it.second)
                }
        }
    }

    fun getSmsCode(
        coroutineScope: CoroutineScope,
        phone: String,
        onSuccessListener: () -> Unit, onFailListener: (ApiException) -> Unit
    ): Job {
        return coroutineScope.launchApi(
            async = { apiService.getSmsCode(phone) },
            onSuccessListener = onSuccessListener,
            onFailListener = onFailListener
        )
    }

    fun login(
        coroutineScope: CoroutineScope,
        phone: String, password: String, smsCode: String, graphicCode: String
        , graphicCodeId: String
        , onSuccessListener: (UserLoginResp) -> Unit,
        onFailListener: (ApiException) -> Unit
    ): Job {
        // The body is built on the caller's thread before launching, with the password passed
        // through md5() instead of sent as typed and platformType fixed to "APP".
        val body = RequestBodyBuilder().addParams("phone", phone)
            .addParams("password", password.md5())
            .addParams("smsCode", smsCode)
            .addParams("platformType", "APP")
            .addParams("graphicCodeId", graphicCodeId)
            .addParams("graphicCode", graphicCode)
            .build()
        // The response does not carry the phone, so it is copied from the argument onto userPhone
        // before the caller sees it.
        return coroutineScope.launchApi<UserLoginResp>(
            async = { apiService.login(body) },
            onSuccessListener = {
                it.userPhone = phone
                onSuccessListener(it)
            },
            onFailListener = onFailListener
        )
    }

    fun uploadFile(
        coroutineScope: CoroutineScope,
        path: String,
        onSuccessListener: (String) -> Unit,
        onFailListener: (ApiException) -> Unit
    ): Job {
        // A null MIME type from FileUtils falls back to "image/png"; the multipart field is always
        // named "file" and keeps the local file name.
        return coroutineScope.launchApi(async = {
            val file = File(path)
            val fileMimeType = FileUtils.getMimeType(file.path) ?: "image/png"
            val requestBody = RequestBody.create(fileMimeType.toMediaTypeOrNull(), file)
            val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
            apiService.uploadFile(part)
        }, onSuccessListener = onSuccessListener, onFailListener = onFailListener
        )
    }

}
