/*
 * Supplies fixed HTTP header names for RequestHeaders. Each name is kept in its own field, and the
 * matching abstract property returns that field through a getter, so the field and the property
 * always agree. Every name except the client version uses the same mixed-case prefix.
 * userAgentValue is a header value rather than a name and is exposed through userAgent.
 */
package ui.state

class DefaultRequestHeaders : RequestHeaders() {
    val requestId: String = "X-Nuts-Request-Id"
    /**
     * HTTP header names are case-insensitive, so this lower-case name is compared the same way as
     * the mixed-case ones by a server that follows the standard.
     */
    val clientVersion: String = "x-nuts-client-version"
    val androidDrm: String = "X-Nuts-Android-Drm"
    val twoFaId: String = "X-Nuts-2FA-Id"
    val twoFaSign: String = "X-Nuts-2FA-Sign"
    val id: String = "X-Nuts-Id"
    val userId: String = "X-Nuts-User-Id"
    val installationToken: String = "X-Nuts-Installation-Token"
    val platform: String = "X-Nuts-Platform"
    val platformVersion: String = "X-Nuts-Platform-Version"
    val appVersion: String = "X-Nuts-App-Version"
    val appBuild: String = "X-Nuts-App-Build"
    val appType: String = "X-Nuts-App-Type"
    val appsflyerId: String = "X-Nuts-Appsflyer-Id"
    val userTime: String = "X-Nuts-User-Time"
    val androidStoreId: String = "X-Nuts-Android-Store-ID"
    /**
     * This is the only field that is not a header name; it is returned as the userAgent value.
     */
    val userAgentValue: String = "Acme Android App"

    override val appBuildHeader: String
        get() = appBuild
    override val appTypeHeader: String
        get() = appType
    override val appVersionHeader: String
        get() = appVersion
    override val appsflyerIdHeader: String
        get() = appsflyerId
    override val clientVersionHeader: String
        get() = clientVersion
    override val androidDrmHeader: String
        get() = androidDrm
    override val idHeader: String
        get() = id
    override val installationTokenHeader: String
        get() = installationToken
    override val platformHeader: String
        get() = platform
    override val userIdHeader: String
        get() = userId
    override val platformVersionHeader: String
        get() = platformVersion
    override val userTimeHeader: String
        get() = userTime
    override val twoFaIdHeaderName: String
        get() = twoFaId
    override val twoFaSignHeader: String
        get() = twoFaSign
    override val requestIdHeader: String
        get() = requestId
    override val androidStoreIdHeader: String
        get() = androidStoreId
    override val userAgent: String
        get() = userAgentValue
}
