/*
 * Turns password navigation events into settings navigation; both events go to the same
 * destination and differ only in the ProfileSettingsNavAction passed.
 */
package us.calrivo.app.twofa.password.change

import app.extensions.navigateTo
import navigation2.ActionGlobalMySettings as MySettingsAction
import twofa.password.PasswordNavigationEvent
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

internal class ChangePasswordActionHandler(
    private val fragment: TwoFAChangePasswordFragment
) : Function1<PasswordNavigationEvent, Unit> {

    /**
     * The when is exhaustive, so a new event fails to compile until it is mapped here.
     */
    override fun invoke(event: PasswordNavigationEvent) = when (event) {
        PasswordNavigationEvent.NavigateBackEvent -> fragment.navigateTo(MySettingsAction(ProfileSettingsNavAction.None))
        PasswordNavigationEvent.NavigateHomeEvent -> fragment.navigateTo(MySettingsAction(ProfileSettingsNavAction.PasswordChanged))
    }
}
