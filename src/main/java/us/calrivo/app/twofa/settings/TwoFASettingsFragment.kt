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
import extensions.navigateTo
import extensions.showDisabledAlert
import app.navigation2.AddEmailAction
import app.navigation2.EnableTwoFaByEmailAction
import app.navigation2.PasswordValidationAction
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import theme.ThemedSurface
import ui.tasks.composeView
import us.calrivo.entity.WebLinkEntity
import us.calrivo.twofa.controller.settings.TwoFASettingsExternalAction
import us.calrivo.twofa.ui.settings.TwoFASettingsScreen
import webview.WebViewDirections

class TwoFASettingsFragment : BottomSheetDialogFragment() {

    /**
     * The Koin scope is tied to this fragment's lifecycle, so the store injected from it lives
     * only as long as the fragment.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val store by scope.inject<JetpackStatefulStore>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same sheet style id as PinCreateResultFragment.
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
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Keep the content behind the sheet undimmed
        dialog.window?.setDimAmount(0f)
        return dialog
    }

    private fun processExternalAction(action: TwoFASettingsExternalAction) {
        when (action) {
            TwoFASettingsExternalAction.CloseEvent -> {
                // Navigation action id
                navigateTo(ActionOnlyNavDirections(2131361856))
            }

            is TwoFASettingsExternalAction.TwoFASettingsActionOpenUrl -> {
                // WebLinkEntity.TwoFa tags the page as opened from two-factor settings.
                navigateTo(WebViewDirections(action.url, WebLinkEntity.TwoFa))
            }

            TwoFASettingsExternalAction.TwoFASettingsActionDisable -> {
                // The alert reads the date from the store's current state at tap time;
                // disableTwoFa runs only if the user confirms.
                showDisabledAlert(store.state.value.date, "Disable") { store.disableTwoFa() }
            }

            is TwoFASettingsExternalAction.TwoFASettingsActionToggle -> {
                // The toggle's new enabled value is passed through unchanged; the first argument
                // is false on every route opened from this sheet.
                navigateTo(EnableTwoFaByEmailAction(false, action.enabled))
            }

            TwoFASettingsExternalAction.TwoFASettingsActionClose -> {
                // This close action opens the add-email flow rather than dismissing; CloseEvent is
                // the one that leaves the sheet.
                navigateTo(AddEmailAction(false, true))
            }

            TwoFASettingsExternalAction.TwoFASettingsActionConfirm -> {
                navigateTo(PasswordValidationAction(false))
            }
        }
    }

}
