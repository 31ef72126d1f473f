package us.calrivo.app.twofa.disable

import app.extensions.popBackStackSafely
import app.extensions.navigateTo
import navigation2.ActionGlobalMySettings as MySettingsAction
import bratenex.BrateNexAction
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

internal class DisableActionHandler(
    private val fragment: BrateNexFragment
) : Function1<BrateNexAction, Unit> {
    /**
     * The when is exhaustive over BrateNexAction, so a new action fails to compile until it is
     * handled here.
     */
    override operator fun invoke(action: BrateNexAction) = when (action) {
        BrateNexAction.Cancel -> fragment.popBackStackSafely()
        // Confirm goes to settings with TwoFADisabled rather than popping back, so settings can
        // react to the change.
        BrateNexAction.Confirm -> fragment.navigateTo(MySettingsAction(ProfileSettingsNavAction.TwoFADisabled))
    }
}
