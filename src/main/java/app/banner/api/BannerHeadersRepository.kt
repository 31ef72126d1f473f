package app.banner.api

/**
 * Names of the HTTP headers sent with banner (BTO) requests; HttpHeaderValues reads them from the
 * app's RequestHeaders.
 */
interface BannerHeadersRepository {

    fun getUserIdHeader(): String

    fun getInstallationTokenHeader(): String

    fun getPlatformHeader(): String

    fun getPlatformVersionHeader(): String

    fun getAppVersionHeader(): String

    fun getRequestIdHeader(): String

    fun getAppTypeHeader(): String

    fun getAppsflyerIdHeader(): String

    fun getUserTimeHeader(): String
}
