/*
 * Provides the request header values that BannerHeadersRepository asks for, taken from a
 * RequestHeaders instance. All nine values are read once in the constructor, and each getter
 * returns its stored copy, so later changes on the RequestHeaders side are not seen here.
 */
package app.banner3

import app.banner.api.BannerHeadersRepository
import ui.state.RequestHeaders

class HttpHeaderValues(
        httpHeaders: RequestHeaders,
) : BannerHeadersRepository {

    /**
     * Fields are filled in declaration order while the object is built, one per getter below.
     */
    val firstHeader = httpHeaders.userIdHeader
    val secondHeader = httpHeaders.installationTokenHeader
    val thirdHeader = httpHeaders.platformHeader
    val fourthHeader = httpHeaders.platformVersionHeader
    val fifthHeader = httpHeaders.appVersionHeader
    val sixthHeader = httpHeaders.requestIdHeader
    val seventhHeader = httpHeaders.appTypeHeader
    val eighthHeader = httpHeaders.appsflyerIdHeader
    val ninthHeader = httpHeaders.userTimeHeader

    /**
     * Returns the value captured at construction; RequestHeaders is not consulted again.
     */
    override fun getUserIdHeader(): String = firstHeader

    override fun getInstallationTokenHeader(): String = secondHeader

    override fun getPlatformHeader(): String = thirdHeader

    override fun getPlatformVersionHeader(): String = fourthHeader

    override fun getAppVersionHeader(): String = fifthHeader

    override fun getRequestIdHeader(): String = sixthHeader

    override fun getAppTypeHeader(): String = seventhHeader

    override fun getAppsflyerIdHeader(): String = eighthHeader

    override fun getUserTimeHeader(): String = ninthHeader
}
