/*
 * Shows the follow-up PIN screen, which works with a store injected from a lifecycle-bound scope.
 * It also receives the previously entered code and the flow flags from navigation arguments.
 * Outcomes come back through processExternalAction: SettingsBack pops this destination.
 * OpenSettings goes to the global settings destination, tagged as a changed or created PIN.
 * SettingsClosed follows the action_to_mfa action.
 */
package us.calrivo.app.twofa.pincode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import navigation2.ActionGlobalMySettings as MySettingsAction
import pincode.DorsaVoCodeFragmentArgs
import app.store.JetpackStatefulStore
import theme.AppTheme
import timer.LifecycleDelegate
import us.calrivo.app.R
import app.pin.DorsaVoCodeState
import app.pin.PinEntryEvent
import app.pin.PinErrorEvent
import app.pin.PinSettingsEvent as DorsaVoCodeExternalAction
import us.calrivo.pincode.ui.repeat.DorsaVoCodeScreen
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class DorsaVoCodeFragment : Fragment() {

    private val scope by LifecycleDelegate { lifecycle }

    /**
     * Injected through the lifecycle-bound scope rather than a view model factory, and typed by
     * its entry event, state and error event types.
     */
    private val viewModel: JetpackStatefulStore<PinEntryEvent, DorsaVoCodeState, PinErrorEvent> by scope.inject()

    private val navArgs by navArgs<DorsaVoCodeFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme.ThemedSurface {
            DorsaVoCodeScreen(
                store = viewModel,
                actionRef = ::processExternalAction,
                initialCode = navArgs.code,
                isExternalFlow = navArgs.isExternalFlow,
                hash = navArgs.hash,
                editMode = navArgs.editMode
            )
        }
    }

    private fun processExternalAction(action: DorsaVoCodeExternalAction) {
        when (action) {
            DorsaVoCodeExternalAction.SettingsBack -> popBackStackSafely()

            is DorsaVoCodeExternalAction.OpenSettings -> {
                // The flag comes from the action, not from navArgs: editMode true sends
                // PinChanged, false sends PinCreated.
                val settingsAction = if (action.editMode) {
                    ProfileSettingsNavAction.PinChanged
                } else {
                    ProfileSettingsNavAction.PinCreated
                }

                navigateTo(MySettingsAction(settingsAction))
            }

            // Plain action-id directions with no arguments, so nothing from this flow is handed
            // on.
            DorsaVoCodeExternalAction.SettingsClosed -> navigateTo(ActionOnlyNavDirections(R.id.action_to_mfa))
        }
    }
}
