/*
 * Shows a swipeable onboarding carousel for accepting a challenge and turns its store's state and
 * events into screen changes. The store, adapter and content provider are all resolved from a
 * lifecycle-bound Koin scope. In onViewCreated the observers are registered first, then the
 * buttons, back handler and snapping recycler are set up, and Initialize is dispatched last, so
 * the first state and events reach observers that already exist. Whether a challenge id was passed
 * decides info-only mode and what finishing does: requiring authentication or opening the camera
 * editor.
 */
package us.calrivo.app.onboarding.challenge.accept.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearSnapHelper
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.extensions.requireAuthentication
import app.extensions.setNavResultWithParams
import app.extensions.setVisible
import app.extensions.viewBinding
import app.navigation2.VideoEditorCameraAction
import app.player.SnapPositionListener
import timer.LifecycleDelegate as LifecycleScopeDelegate
import us.calrivo.app.onboarding.challenge.accept.android.ChallengeContentProvider
import onboarding.challenge.accept.OnBoardingChallengeAcceptFragmentArgs
import onboarding.challenge.accept.OnBoardingChallengeAcceptStore
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import ui.onboarding.OnBoardingAdapter
import us.calrivo.R
import us.calrivo.databinding.FragmentOnBoardingBrandedBinding
import us.calrivo.entity.exceptions.CommonException
import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingIntent
import kotlin.lazy

class OnBoardingChallengeAcceptFragment : Fragment(R.layout.fragment_on_boarding_branded) {
    private val binding by viewBinding(FragmentOnBoardingBrandedBinding::bind)
    /**
     * The adapter and content provider are injected from this scope too, not only the store.
     */
    private val scope: Scope by LifecycleScopeDelegate { lifecycle }

    // Resolved from the fragment's lifecycle scope rather than the root scope
    @OptIn(KoinInternalApi::class)
    val store: OnBoardingChallengeAcceptStore by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy has no locking, so it must first be read on the main thread; the first line of
        // onViewCreated is that read.
        resolveViewModel(
            OnBoardingChallengeAcceptStore::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            scope,
            null
        )
    }
    private val challengeAdapter: OnBoardingAdapter by scope.inject()
    private val contentProvider: ChallengeContentProvider by scope.inject()

    private val navArgs by navArgs<OnBoardingChallengeAcceptFragmentArgs>()

    /**
     * Kept so onDestroyView can detach it. It is null until onViewCreated runs and again after the
     * view is destroyed.
     */
    private var itemTouchHelper: LinearSnapHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentOnBoardingBrandedBinding.inflate(inflater).root
    }

    override fun onDestroyView() {
        // The fragment outlives its view and each onViewCreated creates a new helper, so the old
        // one is detached from its RecyclerView before the reference is dropped.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        store.eventDispatcher.observe(viewLifecycleOwner) { event ->
            when (event) {
                OnBoardingEvent.FinishEvent -> {
                    // This screen is popped first, then navigation moves on from the previous
                    // destination.
                    popBackStackSafely()
                    if (navArgs.challengeId == null) {
                        // No challenge id means info-only mode, so authentication is required,
                        // tagged with the screen name from the store's current state.
                        requireAuthentication(CommonException.AuthorizationException(), screenName = store.state.getState().screenName)
                    } else {
                        navigateTo(
                            VideoEditorCameraAction(navArgs.challengeId, null)
                        )
                    }
                }

                OnBoardingEvent.NextEvent -> {
                    // Hands a result to the previous destination before this screen is popped.
                    setNavResultWithParams("nav_extender_result" to 2)
                    popBackStackSafely()
                }
            }
        }

        // Each state update reapplies the visibility and skip label, then submits the content list
        // again.
        store.state.observe(viewLifecycleOwner) { state ->
            with(binding.buttonFinish) {
                setVisible(state.isVisibleFinishButton)
            }

            with(binding.circleIndicator) {
                setVisible(state.isVisibleIndicator)
            }

            with(binding.buttonSkip) {
                // isInvisible keeps the button's space in the layout, so the other views don't
                // shift when it is toggled.
                isInvisible = state.isVisibleSkipButton.not()
                // The same button reads as close in info-only mode and as skip otherwise, and its
                // click always calls onContinue.
                text = if (state.onlyInfoMode) getString(R.string.onboarding_accept_close) else getString(R.string.onboarding_accept_skip)
            }

            // The indicator is attached in the submitList callback, after the list is applied. The
            // let skips this when the snap helper is null.
            challengeAdapter.submitList(contentProvider.getContent()) {
                itemTouchHelper?.let { binding.circleIndicator.attachToRecyclerView(binding.recycler, it) }
            }
        }

        // Back only pops this screen and bypasses the store, so no nav result is set.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            popBackStackSafely()
        }

        with(binding) {
            buttonFinish.text = getString(R.string.onboarding_accept_finish)
            buttonFinish.setOnClickListener { store.onAccept() }
            buttonSkip.setOnClickListener { store.onContinue() }

            with(recycler) {
                adapter = challengeAdapter

                // Each snapped position is passed to the store together with the adapter's item
                // count at that moment.
                itemTouchHelper = LinearSnapHelper().also { snapHelper ->
                    addOnScrollListener(SnapPositionListener(snapHelper) { position, _ -> store.onPageSelected(position, challengeAdapter.itemCount) })
                }
                itemTouchHelper?.attachToRecyclerView(this)
            }
        }
        // onlyInfoMode is true exactly when no challenge id was passed.
        store.dispatch(
            OnBoardingIntent.Initialize(onlyInfoMode = navArgs.challengeId == null)
        )
    }
}
