package twofa.domain

import app.data.DataSource

internal class TwoFaStatusUseCase(
    private val myProfileFeatureApi: DataSource
) {

    /**
     * True only when the signed-in profile says two-factor is on; a profile without the flag
     * counts as off.
     */
    suspend operator fun invoke(): Boolean = myProfileFeatureApi.isTwoFAEnabled() == true
}
