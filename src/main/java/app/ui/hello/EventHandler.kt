/*
 * Collects navigation effects from the channel on the UI side and translates each one into the
 * matching onboarding event, handed to sendExternal.
 */
package app.ui.hello

import androidx.compose.runtime.Composable
import app.store.EventChannel
import welcome.NavigationEffect
import welcome.OnboardingEvent

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<NavigationEffect>,
    sendExternal: (OnboardingEvent) -> Unit
) {
    eventDispatcher.collectOnUi { event ->
        when (event) {
            NavigationEffect.GoToEula -> sendExternal(OnboardingEvent.GoToEula)
            NavigationEffect.GoHome -> sendExternal(OnboardingEvent.GoHome)
        }
    }
}
