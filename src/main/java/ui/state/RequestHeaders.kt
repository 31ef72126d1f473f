/*
 * Declares the HTTP header names, plus one User-Agent value, that a subclass must supply as
 * strings. DefaultRequestHeaders fills each one from a fixed constant field.
 */
package ui.state

abstract class RequestHeaders {
    abstract val appBuildHeader: String
    abstract val appTypeHeader: String
    abstract val appVersionHeader: String
    abstract val appsflyerIdHeader: String
    abstract val clientVersionHeader: String
    abstract val androidDrmHeader: String
    abstract val idHeader: String
    abstract val installationTokenHeader: String
    abstract val platformHeader: String
    abstract val userIdHeader: String
    abstract val platformVersionHeader: String
    abstract val userTimeHeader: String
    abstract val twoFaIdHeaderName: String
    abstract val twoFaSignHeader: String
    abstract val requestIdHeader: String
    abstract val androidStoreIdHeader: String
    abstract val userAgent: String
}
