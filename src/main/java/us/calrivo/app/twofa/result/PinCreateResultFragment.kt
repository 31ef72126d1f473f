/*
 * Presents a Compose body in a bottom-sheet dialog: onCreate sets the dialog style, onCreateView
 * renders the body inside the themed surface with a click that calls dismiss(), and onCreateDialog
 * clears the dim behind the sheet.
 */
package us.calrivo.app.twofa.result

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.compose2.PinCreateResultBody
import theme.ThemedSurface
import ui.composeView

class PinCreateResultFragment : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog builds the dialog, or the style is not applied.
        setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            ThemedSurface.RenderSurface { PinCreateResultBody(onClick = { dismiss() }) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog here.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Keep the content behind the sheet undimmed
        dialog.window?.setDimAmount(0f)
        return dialog
    }

}
