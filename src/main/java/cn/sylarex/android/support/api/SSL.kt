/*
 * Builds TLS socket factories backed by the platform's default certificate trust, and exposes the
 * same X509 trust manager for clients that need it alongside the factory.
 */
package cn.sylarex.android.support.api

import java.security.KeyStore

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * HTTPS：使用系统默认的证书信任
 */
object SSL {

    /** One default trust manager, shared by the socket factory and its callers. */
    private val trustManager: X509TrustManager? by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }

    @JvmStatic
    fun createX509TrustManager(): X509TrustManager? = trustManager

    @JvmStatic
    fun createSSLSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        // Each call makes a new SSLContext, but all of them share the one lazily built trust
        // manager. Null key managers mean no client certificate is offered.
        context.init(null, arrayOf(trustManager), null)
        return context.socketFactory
    }
}
