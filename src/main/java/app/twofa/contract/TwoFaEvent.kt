package app.twofa.contract

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * One-off effects of the two-factor settings screen: where to go next after the 2FA toggle, the
 * onboarding page to open, or an error to show.
 */
sealed interface TwoFaEvent : UiEffect {
    /** A PIN is already set up, so the toggle leads to the settings screen. */
    data object NavigateToSettings : TwoFaEvent

    /** 2FA needs an e-mail address first. */
    data object AddEmail : TwoFaEvent

    /** 2FA can be enabled through the user's e-mail. */
    data object EnableThroughEmail : TwoFaEvent

    /** 2FA can be enabled through the user's phone. */
    data object EnableThroughPhone : TwoFaEvent

    /** Opens the onboarding web page at [url]. */
    data class OpenWebLink(val url: String) : TwoFaEvent

    data class Error(val e: CommonException) : TwoFaEvent
}
