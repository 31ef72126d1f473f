/*
 * Shows the delete-account result as a bottom sheet dialog whose body is Compose. onCreate applies
 * the bottom-sheet theme overlay, onCreateView returns a ComposeView that renders
 * DeleteAccountResultContent.content inside ThemedSurface, and onCreateDialog turns off the
 * background dim.
 */
package us.calrivo.app.manage.account.result

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import deleteaccount2.DeleteAccountResultContent
import theme.ThemedSurface
import us.calrivo.app.R

class DeleteAccountResultBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before onCreateDialog builds the dialog, and onCreate runs
        // before that.
        setStyle(
            /* style = */ DialogFragment.STYLE_NORMAL,
            /* theme = */ R.style.U_ThemeOverlay_BottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            // Tie the composition to the fragment's view lifecycle
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            ThemedSurface.RenderSurface(DeleteAccountResultContent.content)
        }

        return composeView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog; any other
        // dialog type would throw ClassCastException here.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            // A dim of 0.0f leaves the content behind the sheet undarkened; if there is no window
            // yet, the call is skipped.
            it.window?.setDimAmount(0.0f)
        }
    }


}
