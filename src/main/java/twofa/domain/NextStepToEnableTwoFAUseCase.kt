/*
 * Chooses the next step for turning on two-factor: add an email when the profile has no masked
 * email, otherwise enable through email.
 */
package twofa.domain

import app.data.DataSource
import us.calrivo.entity.NextStepToEnableTwoFAEntity

internal class NextStepToEnableTwoFAUseCase(
    private val myProfileFeatureApi: DataSource
) {

    suspend operator fun invoke(): NextStepToEnableTwoFAEntity {
        // A missing profile or a null email also leads to ADD_EMAIL, through the null-or-empty
        // check below.
        val email = myProfileFeatureApi.loadData().getOrNull()?.maskedEmail

        return if (email.isNullOrEmpty()) {
            NextStepToEnableTwoFAEntity.ADD_EMAIL
        } else {
            NextStepToEnableTwoFAEntity.ENABLE_THROUGH_EMAIL
        }
    }
}
