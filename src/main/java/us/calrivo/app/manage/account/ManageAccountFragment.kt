/*
 * Shows the manage-account screen in a bottom-sheet dialog, driven by a JetpackStatefulStore of
 * Action, ManageAccountState and AccountEffect. The store comes from a lifecycle-bound Koin scope.
 * The sheet uses the same style resource as the banner sheet and does not dim the screen behind
 * it. Unlike the banner sheet, its expanded state is left to the default behavior. Navigation
 * events from the screen are mapped to destinations in processExternalAction.
 */
package us.calrivo.app.manage.account

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.ActionOnlyNavDirections
import app.extensions.navigateTo
import app.navigation2.AddEmailAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import compose.AppStoreLauncher
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import theme.ThemedSurface
import timer.LifecycleDelegate
import us.calrivo.app.R
import app.account.AccountEffect
import app.account.ManageAccountState
import app.mvi.Action
import app.account.AccountNavigation as ManageAccountExternalAction
import us.calrivo.manage.account.ui.ManageAccountScreen

class ManageAccountFragment : BottomSheetDialogFragment() {
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * The store is resolved lazily, on its first read during composition.
     */
    private val service: JetpackStatefulStore<Action, ManageAccountState, AccountEffect> by scope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call must come before onCreateDialog for the style to apply to the dialog.
        setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = AppStoreLauncher {
        ThemedSurface.RenderSurface {
            ManageAccountScreen(
                sendExternal = ::processExternalAction,
                store = service,
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
            .apply {
                window?.run {
                    // A dim amount of zero leaves the content behind the sheet undimmed.
                    setDimAmount(0f)
                }
            }
    }

    /**
     * The when is the function's value and has no else branch, so it must cover every
     * AccountNavigation case.
     */
    private fun processExternalAction(action: ManageAccountExternalAction) =
        when (action) {
            // Close moves to the coolinkFragment destination with no arguments.
            ManageAccountExternalAction.Close -> navigateTo(
                ActionOnlyNavDirections(R.id.coolinkFragment)
            )

            // Dismiss opens the add-email flow as an internal flow, not a two-factor one, since
            // both flags are false.
            ManageAccountExternalAction.Dismiss -> navigateTo(
                AddEmailAction(
                    isExternalFlow = false,
                    isTwoFa = false,
                )
            )
        }
}
