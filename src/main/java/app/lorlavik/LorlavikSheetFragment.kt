/*
 * Shows a bottom sheet dialog that fills its label, title and description from string arguments
 * and shows a Compose navigation bar whose close action dismisses the sheet. onCreateView inflates
 * the layout, and onViewCreated then fills it through the binding delegate, so the binding is read
 * only after the view exists.
 */
package app.lorlavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import components.InterplanetNavigationBar
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.view.bottomsheet.databinding.DialogFragmentSheetLorlavikBinding

class LorlavikSheetFragment : BottomSheetDialogFragment() {
    companion object {
        private const val ARGUMENT_TITLE = "dialogTitle"
        private const val ARGUMENT_DESCRIPTION = "dialogDescription"
        /**
         * Although it is named as an error key, it holds "dialogLabel" and its value fills the
         * label view.
         */
        private const val ARGUMENT_ERROR = "dialogLabel"
    }

    private val binding: DialogFragmentSheetLorlavikBinding by FragmentViewBindingDelegate(
        this,
        DialogFragmentSheetLorlavikBinding::bind
    ) {}

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Inflates with the fragment's own layout inflater rather than the passed one
        return DialogFragmentSheetLorlavikBinding.inflate(layoutInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            composeView.setContent {
                InterplanetNavigationBar(onClose = { dismiss() })
            }

            // requireArguments throws IllegalStateException when no arguments bundle is set, and a
            // missing key reads as null.
            val dialogLabel = requireArguments().getString(ARGUMENT_ERROR)
            label.text = dialogLabel
            val dialogTitle = requireArguments().getString(ARGUMENT_TITLE)
            title.text = dialogTitle
            val dialogText = requireArguments().getString(ARGUMENT_DESCRIPTION)
            description.text = dialogText
        }
    }
}
