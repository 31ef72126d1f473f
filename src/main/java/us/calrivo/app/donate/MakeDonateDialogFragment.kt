/*
 * Shows the donation flow as a bottom sheet with no background dim, whose Compose content is
 * DonateScreen. DonateScreen is fed the navigation arguments and a DonateViewModel taken from a
 * lifecycle-bound Koin scope under the "DONATE" qualifier. Creating the dialog sends DonateShown
 * and dismissing it sends DonateDismissed, each through a dispatcher built from the view model and
 * the fragment's lifecycleScope.
 */
package us.calrivo.app.donate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import donateargs.DonateArgs
import donateevents.DonateDismissed
import donateevents.DonateShown
import donateui.DonateScreen
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import presentation.DonateViewModel
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty

class MakeDonateDialogFragment : BottomSheetDialogFragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    /**
     * Declared before donateViewModel because that delegate expression reads it during
     * construction; placed after it, the qualifier would still be null there.
     */
    private val qualifier: Qualifier = named("DONATE")
    private val donateViewModel: DonateViewModel by scope.inject(qualifier)
    private val donateArguments: DonateArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        v0(R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(context = requireContext())
            .apply {
                setContent {
                    // Disposes the composition when the fragment's view lifecycle is destroyed,
                    // rather than when the view leaves its window.
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
                    )
                    // Arguments are positional, so their order must match DonateScreen's
                    // parameters; the dismiss request is given this fragment.
                    DonateScreen(
                        donateViewModel,
                        donateArguments.userId,
                        donateArguments.userName,
                        donateArguments.userAvatar,
                        donateArguments.source,
                        DonateDismissRequest(this@MakeDonateDialogFragment),
                    )
                }
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        DonateViewModel.dispatcher(donateViewModel, lifecycleScope).invoke(DonateDismissed)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState)
            .apply {
                // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog;
                // the window may be null, hence the safe call before clearing the dim.
                val dialog = this as BottomSheetDialog
                dialog.window?.setDimAmount(0.0f)

                DonateViewModel.dispatcher(donateViewModel, lifecycleScope).invoke(DonateShown)
            }
}
