/*
 * Interceptor that adds a version header, encrypted client and position headers, and the user's
 * token unless the request already has one. Subclasses supply the user and app values.
 */
package cn.sylarex.android.support.api.interceptor

import android.content.pm.PackageManager
import android.text.TextUtils

import cn.sylarex.android.support.extensions.safe
import cn.sylarex.android.support.util.APIAES
import cn.sylarex.android.support.util.AppUtils

import java.io.IOException

import kotlin.concurrent.thread

import okhttp3.Interceptor
import okhttp3.Response

abstract class ApiBaseInterceptor : Interceptor {

    abstract val userId: String

    abstract val userToken: String

    abstract val applicationId: String

    abstract val versionName: String

    private var cachedVersionName = ""

    private var userAgent: String = ""

    init {
        // This runs off the calling thread, so userAgent is empty until it finishes, and it stays
        // empty if the read throws.
        thread {
            try {
                userAgent = AppUtils.userAgent.safe()
            } catch (ex: Exception) {
                userAgent = ""
            }
        }
        try {
            // If the package entry is missing, the cached version stays empty and is sent as an
            // empty version header.
            cachedVersionName = AppUtils.versionName
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
    }

    /**
     * Lazy so that the subclass's overridden applicationId and versionName are read at the first
     * intercept, not during base construction, when they may not be set yet.
     */
    private val sylarexClient: String by lazy {
        val str = "sylarex_wssn_apk://" + applicationId + "/" + versionName
        APIAES.encrypt(str)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url.newBuilder()

        if (!TextUtils.isEmpty(userId)) {
        }
        val newUrl = urlBuilder.build()
        val builder = request.newBuilder().url(newUrl)
        builder.addHeader("version", cachedVersionName)
        builder.addHeader("Sylarex-Client", sylarexClient)
        val peopleId: String = ","
        val str = "sylarex_wssn_" + peopleId
        val sylaRexPosition = APIAES.encrypt(str)
        if (peopleId != "") {
            builder.addHeader("Sylarex-Position", sylaRexPosition)
        }
        // A null or empty token header gets userToken, while a non-empty one is kept.
        if (request.header("token").isNullOrEmpty()) {
            builder.addHeader("token", userToken)
        }
        return chain.proceed(builder.build())
    }
}
