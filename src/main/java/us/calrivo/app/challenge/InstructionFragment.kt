/*
 * Shows the instructions in a bottom sheet dialog that opens fully expanded, leaves the content
 * behind it undimmed and uses the app's bottom-sheet theme. Its Compose view renders
 * InstructionScaffold, which reads the injected view model back through this fragment.
 */
package us.calrivo.app.challenge

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.instructions.InstructionsScreenDeps
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.composeView
import org.koin.android.ext.android.inject
import theme.ThemedSurface
import us.calrivo.R

class InstructionFragment : BottomSheetDialogFragment() {
    /**
     * Public because InstructionBody reads it from the fragment; inject resolves it from Koin
     * lazily, on first access.
     */
    val viewModel by inject<InstructionsScreenDeps>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is set in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView {
            ThemedSurface.RenderSurface {
                InstructionScaffold(this@InstructionFragment)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds and gives
        // access to its behavior.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanded here so the sheet opens at full height rather than at its collapsed peek
        // height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The window may be absent, hence the safe call; a dim amount of 0 leaves the background
        // at full brightness.
        dialog.window?.setDimAmount(0f);

        return dialog
    }
}
