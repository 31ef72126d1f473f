/*
 * Shows a bottom sheet of two Compose-rendered choices and turns the view model's replies into
 * navigation. A click only calls a view model method. The view model answers through
 * eventDispatcher, which onViewCreated observes. handleEvent then maps each PublishState either to
 * a destination or to openStore with a callback on the parent fragment.
 */
package us.calrivo.app.videopublish.albera.android

import common.openStore
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.navigation2.VideoEditorCameraAction
import navigation2.ActionGlobalCreateChallengeOnBoarding as CreateChallengeOnBoardingAction
import androidx.navigation.ActionOnlyNavDirections
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import publish.sheet.AlbeRaItem
import publish.sheet.renderItems
import publish.sheet.PublishStoreEventBinder
import albera.AlbeRaStore
import timer.LifecycleDelegate
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import kotlin.LazyThreadSafetyMode
import us.calrivo.R

class AlbeRaDialogFragment : BottomSheetDialogFragment() {
    /**
     * Supplies the Koin scope that resolveViewModel receives when the viewModel property is first
     * built.
     */
    private val scope by LifecycleDelegate { lifecycle }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has no effect once the dialog exists, so it is applied here, before
        // onCreateDialog runs; the second argument is a style resource id.
        this.setStyle(STYLE_NORMAL, 2132018224)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            val lifecycleOwner = viewLifecycleOwner
            // Disposes the composition when the view's lifecycle is destroyed, instead of
            // following the ComposeView default of disposing on window detach.
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner)
            )
            val items = listOf(
                AlbeRaItem(
                    iconId = R.drawable.ic_publish_challenge,
                    textId = R.string.publish_sheet_challenge,
                    onClick = {
                        viewModel.navigateToFindAChallenge()
                    }
                ),
                AlbeRaItem(
                    iconId = R.drawable.ic_publish_video,
                    textId = R.string.publish_sheet_video,
                    onClick = {
                        viewModel.showCreateVideoUI()
                    }
                ),
            )

            renderItems(items)
        }
        return view
    }

    // The Koin scope is read once here, when the fragment is constructed
    @OptIn(KoinInternalApi::class)
    private val viewModel: PublishStoreEventBinder by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                PublishStoreEventBinder::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                null,
            )
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clicks never navigate directly; their results arrive here, and each event goes to
        // handleEvent, observed with the view's lifecycle owner rather than the fragment's.
        viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
    }

    private fun handleEvent(event: AlbeRaStore.PublishState) {
        when (event) {
            AlbeRaStore.PublishState.Active -> {
                navigateTo(ActionOnlyNavDirections(R.id.action_global_createChallenge))
            }
            AlbeRaStore.PublishState.Closed -> {
                // requireParentFragment throws IllegalStateException when this sheet has no parent
                // fragment. The three store cases share that precondition, and each hands a method
                // of the parent to openStore as its click action.
                val fragment = requireParentFragment()
                fragment.requireContext().openStore("Create", onClick = fragment::openVideo)
            }
            AlbeRaStore.PublishState.Hidden -> {
                val fragment = requireParentFragment()
                fragment.requireContext().openStore("Create", onClick = fragment::openVideoEditor)
            }
            AlbeRaStore.PublishState.Visible -> {
                val fragment = requireParentFragment()
                fragment.requireContext().openStore("Create", onClick = fragment::navigateToCreateEventOnBoarding)
            }
            AlbeRaStore.PublishState.Idle -> {
                // The sheet pops itself before navigating to the camera action, whose two
                // arguments are both passed as null.
                this@AlbeRaDialogFragment.popBackStackSafely()
                navigateTo(VideoEditorCameraAction(null, null))
            }
            AlbeRaStore.PublishState.Open -> {
                navigateTo(CreateChallengeOnBoardingAction(false))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The safe call skips this step when the dialog has no window; 0F leaves the screen behind
        // the sheet undimmed.
        dialog.window?.setDimAmount(
            0F
        )
        return dialog
    }
}
