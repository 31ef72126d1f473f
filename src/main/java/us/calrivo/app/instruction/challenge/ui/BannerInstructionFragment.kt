/*
 * Shows Compose banner content for the tab named in the navigation arguments, inside a
 * bottom-sheet dialog. A Koin scope bound to the fragment's lifecycle supplies the AppStoreEntity
 * passed to that content. The content also gets a dismiss reference that wraps this fragment. The
 * dialog opens fully expanded and leaves the screen behind it undimmed.
 */
package us.calrivo.app.instruction.challenge.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.navigation.fragment.navArgs
import app.instruction.banner.BannerContent
import banner.BannerInstructionFragmentArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import compose.AppStoreLauncher
import app.session.AppStoreEntity
import org.koin.core.scope.Scope
import theme.ThemedSurface
import timer.LifecycleDelegate

class BannerInstructionFragment : BottomSheetDialogFragment() {

    /**
     * The navigation arguments are read lazily, so bannerTab is only looked up when the content
     * first composes.
     */
    private val argsProvider by navArgs<BannerInstructionFragmentArgs>()

    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * The delegate expression reads scope when the fragment is built, but Koin's inject is lazy.
     * The entity is therefore resolved on first read, during composition.
     */
    private val service: AppStoreEntity by scope.inject<AppStoreEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, because onCreate runs before onCreateDialog builds the
        // dialog that uses it.
        setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = AppStoreLauncher {
        Surface(
            shape = ThemedSurface.shapes.bottomSheet,
            color = ThemedSurface.colors.backgroundPrimary,
        ) {
            BannerContent(
                tab = argsProvider.bannerTab,
                dismiss = BannerDismissReference(this@BannerInstructionFragment),
                appStoreEntity = service,
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
            .apply {
                // Without this the sheet may open at its peek height instead of showing the whole
                // banner.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                window?.run {
                    // A dim amount of zero keeps the content behind the sheet at full brightness.
                    // window?.run skips this when the dialog has no window.
                    setDimAmount(0f)
                }
            }
    }
}
