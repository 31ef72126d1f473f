/*
 * Three callbacks that forward to one store function, picked by index. Kind 0 fills the add-card
 * error alert, kind 1 sends edited text as an upload field change, and any other index maps a link
 * tag to a policy action.
 */
package app.cards

import app.alerts.AlertDialogFragment
import app.eula.state.CookiePolicyState
import app.eula.state.OpenUserAgreement
import app.eula.state.ThirdPartyState
import app.store.StoreLambda
import app.upload.UploadAction
import us.calrivo.R

// Callbacks that forward to [sendAction]; [index] selects which one runs.
class SendActionLambda(
    val sendAction: StoreLambda,
    val index: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (index) {
            0 -> {
                val builder = obj as AlertDialogFragment.Builder
                builder.setTitleRes(R.string.alert_add_card_error_title)
                builder.setTextLink(R.string.alert_add_card_error_message)
                // The OK button runs SendActionThunk kind 0, which sends the network-error reducer
                // action.
                builder.addButtonRes(android.R.string.ok, SendActionThunk(sendAction, 0))
                Unit
            }
            1 -> {
                val text = obj as String
                sendAction.invoke(UploadAction.FieldChanged(text))
                Unit
            }
            else -> {
                // Tags other than the three listed send nothing; an argument that is not a String
                // throws on the cast.
                val tag = obj as String
                when (tag) {
                    "privacy_policy" -> sendAction.invoke(CookiePolicyState)
                    "terms_of_use" -> sendAction.invoke(ThirdPartyState)
                    "user_agreement" -> sendAction.invoke(OpenUserAgreement)
                }
                Unit
            }
        }
    }
}
