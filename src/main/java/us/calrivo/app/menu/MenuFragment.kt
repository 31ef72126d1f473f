package us.calrivo.app.menu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import ui.composeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.calrivo.core.ScopeReadOnlyProperty as LifecycleScopeDelegate
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import menu.ActionsViewModel
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme as ThemedSurface
import app.di2.MenuFragmentArgs

class MenuFragment : BottomSheetDialogFragment() {
    /**
     * Koin scope bound to this fragment's lifecycle. The view model below is resolved from it
     * rather than from the root scope.
     */
    private val scope: Scope by LifecycleScopeDelegate { lifecycle }
    private val navArgs by navArgs<MenuFragmentArgs>()

    // Resolved from the fragment's lifecycle scope rather than the root scope
    @OptIn(KoinInternalApi::class)
    internal val viewModel: ActionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy without locking, so it is meant to be read on the main thread only. navArgs.actions
        // is passed as the constructor parameter, so the arguments must be set before the first
        // read.
        resolveViewModel(
            ActionsViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            scope
        ) { parametersOf(navArgs.actions) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is already in place when onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            ThemedSurface.Content {
                MenuContentLambda(this@MenuFragment).Content()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A dim amount of 0 leaves the content behind the sheet undimmed. If the window is null,
        // nothing is changed.
        view.window?.setDimAmount(0f)
        return view
    }

    companion object
}
