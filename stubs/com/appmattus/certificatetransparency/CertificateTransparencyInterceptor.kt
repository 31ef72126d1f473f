// Stand-in for com.appmattus.certificatetransparency:certificatetransparency-android (not served here): its
// OkHttp network interceptor, built by app.di3.ServiceDefinitionFactory case 12. No log list can be fetched
// here, so the stand-in checks only that the server's certificate carries embedded signed certificate
// timestamps (the SCT list extension); their log signatures are not verified.
package com.appmattus.certificatetransparency

import android.util.Log
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Interceptor
import okhttp3.Response

class CertificateTransparencyInterceptor(
    private val includedHosts: Set<String>,
    private val excludedHosts: Set<String>,
    private val mode: FailureMode,
    private val enabled: Boolean,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        val handshake = chain.connection()?.handshake()
        if (enabled && request.isHttps && handshake != null && checks(host)) {
            val leaf = handshake.peerCertificates.firstOrNull() as? X509Certificate
            if (leaf?.getExtensionValue(SCT_LIST_OID) == null) {
                val message = "Certificate transparency failed for $host: no signed certificate timestamps"
                if (mode == FailureMode.FAIL) throw SSLPeerUnverifiedException(message)
                Log.w(TAG, message)
            }
        }
        return chain.proceed(request)
    }

    private fun checks(host: String): Boolean =
        excludedHosts.none { matches(it, host) } && (includedHosts.isEmpty() || includedHosts.any { matches(it, host) })

    private fun matches(pattern: String, host: String): Boolean {
        val p = pattern.lowercase()
        val h = host.lowercase()
        return if (p.startsWith("*.")) h.endsWith(p.substring(1)) else h == p
    }

    private companion object {
        const val TAG = "CertificateTransparency"
        /** X.509 extension holding the embedded SCT list (RFC 6962, 3.3). */
        const val SCT_LIST_OID = "1.3.6.1.4.1.11129.2.4.2"
    }
}
