/*
 * Multiplexes one-argument callbacks by the index given at construction, casting the argument p
 * and the captured first and second to the types each branch needs. Several branches only forward
 * events, to a StoreLambda, a view model or a plain function. Branch 1 fills an analytics event,
 * branch 2 returns a new AddPhoneState, and branch 4 configures a dialog builder.
 */
package app.callbacks

import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.alerts.AlertDialogFragment
import app.challenge.ui.DismissKeyListener
import app.feed.action.CommonCardAction
import app.feed.action.ScreenAction
import app.form.EmailField
import Hn.AddPhoneState
import Hn.InputPhone
import app.pin.PinEntryEvent
import app.store.StoreLambda
import app.ui.binding.FormInputBinding
import app.videoview.SystemCard
import challenge.state.CreateCampaignAction
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity
import us.calrivo.ui.entity.button.ButtonState

class ActionDispatchFunction1(
    private val first: Any?,
    private val index: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {
    override operator fun invoke(p: Any?): Any? = when (index) {
        // Hands p to the int callback in first, then sends ScreenAction.Play through second, in
        // that order.
        0 -> {
            (first as (Int) -> Unit)(p as Int)
            (second as (Any?) -> Unit)(ScreenAction.Play)
        }
        1 ->
            with(p as EventBuilder) {
                (eventName.withTokens(first as String) as ScopedTokenProvider).token("Appear")
                (second as SimpleSelectionUiEntity?)?.let<SimpleSelectionUiEntity, Unit> {
                    putString("ItemId", it.id)
                    putString(
                        "ItemName",
                        it.name
                    )
                }
                Unit
            }

        // The button is ACTIVE only for a phone of 7 to 13 characters inclusive: 6 characters
        // gives DISABLED, 13 gives ACTIVE. The input state keeps the same phone text.
        2 ->
            (p as AddPhoneState).copy(
                confirmButtonState = if ((second as InputPhone).phone.length in 7..13)
                    ButtonState.ACTIVE
                else
                    ButtonState.DISABLED,
                phoneInputState = p.phoneInputState.withField(EmailField.Editable(false), second.phone)
            )

        4 -> {
            (p as AlertDialogFragment.Builder).run {
                this.setTitleRes(2131952423)
                this.setTextLink(2131952422)
                // The OK button reuses ActionDispatchFunction0 with kind 4, so pressing it
                // navigates the ChallengeFragment in first to payment with the string in second,
                // but only if that fragment is still added.
                this.addButtonRes(android.R.string.ok, ActionDispatchFunction0(first as ChallengeFragment, 4, second as String))
                this.keyListener = DismissKeyListener()
            }
        }
        // The required flag is read from the second input's state at the moment the title changes.
        5 -> (first as CreateChallengeFragment).run {
            viewModel.dispatch(
                CreateCampaignAction.ActionTitleChanged(
                    p as String,
                    (second as FormInputBinding).secondInput.state.value.isRequired
                )
            )
        }
        3 -> (first as StoreLambda)(
            PinEntryEvent.HashedCodeEntered(
                p as String,
                second as String
            )
        )
        else -> (first as StoreLambda)(CommonCardAction((second as SystemCard.CommonCard)))
    }
}
