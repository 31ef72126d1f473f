/*
 * Hosts the Compose settings screen in an undimmed bottom sheet and turns each event the screen
 * emits into a navigation step or an alert. A Koin scope tied to the fragment's lifecycle supplies
 * the store. The store is injected on first read and handed, together with processExternalAction,
 * to the screen in onCreateView.
 */
package us.calrivo.app.twofa.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.ActionOnlyNavDirections
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timer.LifecycleDelegate
import app.alerts.AlertDialogFragment
import app.callbacks2.EventLambda
import app.extensions.navigateTo
import app.extensions.showDisabledAlert
import app.mvi.Action
import app.navigation2.AddEmailAction
import navigation2.ActionGlobalEnableTwoFaByEmail as EnableTwoFaByEmailAction
import navigation2.ActionGlobalPasswordValidation as PasswordValidationAction
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.TwoFaEvent
import app.twofa.navigation.ActionOpenOnboarding as WebViewDirections
import theme.ThemedSurface
import ui.composeView
import us.calrivo.entity.WebLinkEntity
import app.onboarding3.SessionEvents as TwoFASettingsExternalAction
import us.calrivo.twofa.ui.settings.SCREEN_NAME
import us.calrivo.twofa.ui.settings.TwoFASettingsScreen
import us.calrivo.R

class TwoFASettingsFragment : BottomSheetDialogFragment() {

    /**
     * LifecycleDelegate derives this scope from the fragment's lifecycle, and it is the only
     * source of the store below.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Koin's inject is lazy, so the store is resolved the first time the Compose content reads it,
     * not when the fragment is built.
     */
    private val store by scope.inject<JetpackStatefulStore<Action, BrateNexInfo, TwoFaEvent>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, which builds the dialog with this style.
        setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            ThemedSurface.RenderSurface { TwoFASettingsScreen(store, this::processExternalAction) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Keep the content behind the sheet undimmed
        dialog.window?.setDimAmount(0f)
        return dialog
    }

    /**
     * Each branch either navigates or shows an alert, and none calls dismiss() directly.
     */
    private fun processExternalAction(action: TwoFASettingsExternalAction) {
        when (action) {
            TwoFASettingsExternalAction.CloseEvent -> {
                // Navigation action id
                navigateTo(ActionOnlyNavDirections(R.id.action_twoFaSettings_close))
            }

            is TwoFASettingsExternalAction.OpenOnboarding -> {
                // The event's URL is passed on together with the WebLinkEntity.TwoFa tag.
                navigateTo(WebViewDirections(action.url, WebLinkEntity.TwoFa))
            }

            TwoFASettingsExternalAction.TwoFASettingsActionDisable -> {
                // The alert (EventLambda case 5) opens the disable screen only if the user confirms.
                @Suppress("UNCHECKED_CAST")
                requireContext().showDisabledAlert(SCREEN_NAME, "Disable", EventLambda(5, this) as AlertDialogFragment.Builder.() -> Unit)
            }

            TwoFASettingsExternalAction.TwoFASettingsActionConfirm -> {
                // The first argument is false on every route opened from this sheet.
                navigateTo(EnableTwoFaByEmailAction(false))
            }

            TwoFASettingsExternalAction.TwoFASettingsActionClose -> {
                // Unlike the other routes opened here, this one gets true as its second argument.
                navigateTo(AddEmailAction(false, true))
            }

            // Creating or changing the PIN starts with the password check.
            is TwoFASettingsExternalAction.OpenPinCodeScreen -> {
                // Create and edit share the same password check, and editMode is passed through to
                // tell them apart.
                navigateTo(PasswordValidationAction(false, action.editMode))
            }
        }
    }

}
