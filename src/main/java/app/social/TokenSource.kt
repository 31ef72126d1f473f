package app.social

import app.auth.entity.AuthFeatureTogglesEntity

/**
 * Reads the server's flags for the sign-in screen.
 */
interface TokenSource {
    suspend fun getFeatureToggles(): AuthFeatureTogglesEntity
}
