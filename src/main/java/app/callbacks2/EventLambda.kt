package app.callbacks2

import androidx.compose.ui.text.TextLayoutResult as t_2
import Hn.AddPhoneState
import Hn.CountryCodeChosen
import androidx.compose.runtime.MutableState
import richtext.StateHolder
import richtext.TextSpan
import richtext.SpanStyle
import store.StoreViewModel
import analytics.ScreenTrack
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.challenge.action.ChallengeAction
import app.country.CountryInfoEntity
import app.di10.DirectoryProvider
import content.region.ContentRegionState
import app.region.RegionEntity
import androidx.compose.ui.geometry.Offset as d_2
import forms.EmailFormState
import textinput.TextInputState
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.challenge.controller.models.Challenge
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.coreui.AuthProvider
import us.calrivo.ui.entity.button.ButtonState

class EventLambda(
    private val kind: Int,
    private val argument: Any?
) : (Any?) -> Any? {

    // [kind] selects which of the merged callbacks runs.
    override fun invoke(p1: Any?): Any? {
        // Each branch casts argument and p1 to fixed types, so a kind paired with the wrong
        // argument throws ClassCastException.
        when (kind) {
            0 -> {
                val n = p1 as EventBuilder
                val s = argument as String
                (n.tokens.nested(s) as ScopedTokenProvider).tokenFor("Back")
                return Unit
            }
            1 -> {
                val h = p1 as AddPhoneState
                val a = argument as CountryCodeChosen
                val a1: CountryInfoEntity = a.code
                // Picking a country clears the typed number and disables confirm until a new
                // number is entered.
                return h.copy(
                    confirmButtonState = ButtonState.DISABLED,
                    phoneInputState = EmailFormState.Input.withText(h.phoneInputState, ""),
                    selectedCountryCode = a1
                )
            }
            2 -> {
                val s = argument as ScreenTrack
                val n = p1 as EventBuilder
                (n.tokens.nested(s.screenName) as ScopedTokenProvider).tokenFor("Appear")
                return Unit
            }
            3 -> {
                val a = p1 as d_2
                val value = (argument as StateHolder).layoutResult.value as t_2?
                var d: TextSpan? = if (value != null) argument.findSpanAt(value.getOffsetForPosition(a), true) else null
                // Walk up to the nearest enclosing link.
                while (d != null && d.style !is SpanStyle.Link) {
                    d = d.parent
                }
                // True only when the tapped offset falls inside a link span; false when no layout
                // exists yet.
                return d != null
            }
            4 -> {
                val f = p1 as ContentRegionState
                val s = argument as List<RegionEntity>
                return f.copy(regionsToShow = s)
            }
            5 -> {
                val a = p1 as AlertDialogFragment.Builder
                // The numeric ids are passed to the builder as resource ids.
                a.setTitleRes(2131953056)
                a.setTextLink(2131953055)
                a.addButtonRes(2131951996, CommonDialogContent())
                val twoFASettingsFragment = argument as TwoFASettingsFragment
                a.addButtonRes(2131953054, DirectoryProvider(2, twoFASettingsFragment))
                return Unit
            }
            6 -> {
                val type = p1 as AuthProvider.AuthType
                val challengeFragment = argument as ChallengeFragment
                val f: StoreViewModel = challengeFragment.viewModel
                // Throws if the store has no challenge loaded when the accept callback runs.
                val a: Challenge = challengeFragment.viewModel.store.state.challenge!!
                val s = a.id
                f.dispatch(ChallengeAction.AcceptChallenge(s))
                return Unit
            }
            else -> {
                val s = p1 as String
                val o = argument as MutableState<TextInputState>
                // Marks the field edited on every text change, even if the text is unchanged.
                o.value = o.value.copy(text = s, isEdited = true)
                return Unit
            }
        }
    }
}
