/*
 * Holds the SDK license terms: client identity and type, feature switches, the face limit, the ids
 * of allowed post-processing effects and an optional time-bomb period. The player thread reads
 * postProcessingEffects to decide which effect classes may be used.
 */
package com.fenriro.sdk.token.storage.license

import java.util.Date

/**
 * License terms of the video editor SDK.
 */
public data class EditorLicense(
    public val clientId: String,
    public val clientType: ClientType,
    public val collectAnalytics: Boolean,
    public val timeBombInfo: TimeBombInfo?,
    public val supportsFaceAR: Boolean,
    public val maxFaces: Int,
    public val postProcessingEffects: Set<Long>,
    public val arCloudUrl: String?,
    public val supportsPip: Boolean,
    public val isPlatformSupported: Boolean,
    public val giphyApiKey: String,
    public val supportsFHD: Boolean,
    public val supportsBgSeparation: Boolean,
    public val supportsAudioBrowser: Boolean
) {

    public enum class ClientType {
        TRIAL,
        COMMERCIAL,
        ENTERPRISE
    }

    /**
     * Validity period as begin and end dates; EditorLicense stores it as nullable.
     */
    public data class TimeBombInfo(
        public val begin: Date,
        public val end: Date
    )
}
