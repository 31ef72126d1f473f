/*
 * Shows the region sheet as a bottom-sheet dialog with compose content. Its view model comes from
 * a scope tied to this fragment's lifecycle. Closing the sheet through its callback or by
 * cancelling it sends RegionDialogClosed to the view model's event handler.
 */
package us.calrivo.app.content.region.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import regionsheet.SelectRegionSheet
import regionstore.RegionDialogClosed
import ui.composeView
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.SelectRegionViewModel

class SelectRegionDialogFragment : BottomSheetDialogFragment() {

    /**
     * The lifecycle lambda passed here ties the scope to this fragment's lifecycle.
     */
    private val scope by ScopeReadOnlyProperty { this.lifecycle }

    private val viewModel: SelectRegionViewModel by scope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds the dialog, so the style has to be set
        // here in onCreate, before onCreateDialog runs.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView(this) {
            SelectRegionSheet(
                viewModel,
                { dismiss() },
                viewModel.container.state.content,
            )
        }
    }

    /**
     * A cancel does not call the overridden dismiss, so this path sends the close event itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.eventHandler(viewLifecycleOwner.lifecycleScope).invoke(RegionDialogClosed)
    }

    override fun dismiss() {
        viewModel.eventHandler(viewLifecycleOwner.lifecycleScope).invoke(RegionDialogClosed)
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A dim amount of zero leaves the screen behind the sheet undimmed.
        bottomSheetDialog.window?.setDimAmount(0f)
        bottomSheetDialog.behavior.B(
            resources.getDimension(R.dimen.content_region_bottom_sheet_height).toInt()
        )
        bottomSheetDialog.behavior.C(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetDialog.behavior.E = true

        return bottomSheetDialog
    }
}
