/*
 * Shows the alert that two-factor authentication is required, with one enable button whose handler
 * depends on the next setup step. Every branch uses the same title, button text, tracking name and
 * track type, and only the VerificationMethod passed on changes. The handler casts the receiving
 * Context to VerificationMethodListener, so that Context must implement it or the tap throws
 * ClassCastException.
 */
package twofa.ui

import android.content.Context
import app.extensions.showAlert
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.entity.NextStepToEnableTwoFAEntity
import us.calrivo.entity.verification.VerificationMethod

/**
 * The when is the expression body, so it must cover every step value, and a new step needs its own
 * branch.
 */
internal fun Context.showEnabledTwoFARequiredDialog(
    placeName: String,
    nextStepEntity: NextStepToEnableTwoFAEntity,
) = when (nextStepEntity) {
    // ADD_EMAIL maps to EmailCreation rather than Email.
    NextStepToEnableTwoFAEntity.ADD_EMAIL -> {
        showAlert(placeName, "TFA", AlertTrack.TrackType.FunnelWithAlertName) {
            setTitleRes(R.string.two_fa_required_title)
            addButtonRes(R.string.two_fa_required_enable) {
                (this@showEnabledTwoFARequiredDialog as VerificationMethodListener).onMethodSelected(VerificationMethod.EmailCreation)
            }
        }
    }
    NextStepToEnableTwoFAEntity.ENABLE_THROUGH_EMAIL -> {
        showAlert(placeName, "TFA", AlertTrack.TrackType.FunnelWithAlertName) {
            setTitleRes(R.string.two_fa_required_title)
            addButtonRes(R.string.two_fa_required_enable) {
                (this@showEnabledTwoFARequiredDialog as VerificationMethodListener).onMethodSelected(VerificationMethod.Email)
            }
        }
    }
    // Phone is the remaining route, so the action enables two-factor through it.
    NextStepToEnableTwoFAEntity.ENABLE_THROUGH_PHONE -> {
        showAlert(placeName, "TFA", AlertTrack.TrackType.FunnelWithAlertName) {
            setTitleRes(R.string.two_fa_required_title)
            addButtonRes(R.string.two_fa_required_enable) {
                (this@showEnabledTwoFARequiredDialog as VerificationMethodListener).onMethodSelected(VerificationMethod.Phone)
            }
        }
    }
}
