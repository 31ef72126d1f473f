/*
 * Fetches scrypt parameters, encodes them into the auth hash and reports how many milliseconds the
 * encoding took to a tracker.
 */
package app.auth.verification

import app.social.Formatter2
import app.social.SessionChecker

class ScryptAuthHashUseCase(
    private val scryptEncodeRepository: Formatter2,
    private val scryptParamsRepository: SessionChecker,
    private val authHashScryptTrack: TrackerHolder,
) {
    suspend fun hashPassword(): String {
        val params = scryptParamsRepository.get()
        val getPasswordHashMillis = System.currentTimeMillis()
        var scryptHash = scryptEncodeRepository.format(params)
        // The wall-clock difference covers only format(), not the parameter fetch.
        val getPasswordHashDurationMillis = System.currentTimeMillis() - getPasswordHashMillis

        authHashScryptTrack.track(ScryptDurationTracker(getPasswordHashDurationMillis))

        return scryptHash
    }
}
