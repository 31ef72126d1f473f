/*
 * Hosts the Compose screen where a PIN code is first entered; it holds no view model and keeps
 * only its navigation arguments. When the screen reports an entered code, that code goes to the
 * DorsaVo destination together with the incoming flags, and dismissal pops the back stack.
 */
package us.calrivo.app.twofa.pincode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import ui.composeView
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import pincode.AddPinCodeFragmentArgs
import pincode.DorsaVo
import theme.AppTheme
import app.pin.PinCodeEvent as AddPinCodeExternalAction
import us.calrivo.pincode.ui.add.AddPinCodeScreen

class AddPinCodeFragment : Fragment() {

    private val navArgs by navArgs<AddPinCodeFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme {
            AddPinCodeScreen(::processExternalAction)
        }
    }

    private fun processExternalAction(action: AddPinCodeExternalAction) {
        when (action) {
            is AddPinCodeExternalAction.CodeEntered -> {
                val code = action.code
                val hash = navArgs.hash

                // Only code is new here; hash, isExternalFlow and editMode are forwarded
                // unchanged, so the next step keeps the same context.
                navigateTo(
                    DorsaVo(
                        code = code,
                        isExternalFlow = navArgs.isExternalFlow,
                        editMode = navArgs.editMode,
                        hash = hash
                    )
                )
            }
            // Leaves without navigating onward, so no code is forwarded.
            AddPinCodeExternalAction.Dismissed -> popBackStackSafely()
        }
    }
}
