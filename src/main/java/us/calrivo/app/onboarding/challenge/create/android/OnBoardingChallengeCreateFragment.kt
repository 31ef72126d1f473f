/*
 * Shows three snapping onboarding cards for challenge creation and connects them to
 * OnboardingViewModel through intents, with event and state observers in return. onViewCreated
 * subscribes to events and state, wires the back, finish and skip actions, attaches a snap helper
 * to the recycler and only then dispatches Initialize. Each state update sets button and indicator
 * visibility and resubmits the card list. An event either pops this screen or navigates onward.
 * The snap helper lives from onViewCreated until onDestroyView detaches it.
 */
package us.calrivo.app.onboarding.challenge.create.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.SnapHelper
import androidx.activity.addCallback
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.extensions.setVisible
import app.extensions.viewBinding
import app.onboarding.OnboardingChallengeCreateArgs
import app.onboarding.OnboardingPlaceholder
import app.onboarding.OnboardingViewModel
import app.player.SnapPositionListener
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import timer.LifecycleDelegate
import ui.onboarding.OnBoardingAdapter
import ui.onboarding.OnBoardingItem
import us.calrivo.R
import us.calrivo.databinding.FragmentOnBoardingBrandedBinding
import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingIntent
import app.onboarding2.OnBoardingState

class OnBoardingChallengeCreateFragment : Fragment(R.layout.fragment_on_boarding_branded) {

    private val args: OnboardingChallengeCreateArgs by navArgs()
    private val binding by viewBinding(FragmentOnBoardingBrandedBinding::bind)
    /**
     * Supplies the one scope that the view model, adapter and placeholder are all resolved from.
     */
    private val scope by LifecycleDelegate { lifecycle }

    // The scope is read once here and reused when the view model is resolved.
    @OptIn(KoinInternalApi::class)
    private val viewModel: OnboardingViewModel by scope.let { viewModelScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // Resolved against this fragment's own viewModelStore and creation extras, so the
            // instance belongs to this fragment, not the activity; NONE skips locking, which
            // relies on first access coming from the main thread as it does here.
            resolveViewModel(
                OnboardingViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                viewModelScope,
                null,
            )
        }
    }
    private val adapter by scope.inject<OnBoardingAdapter>()
    private val placeholder by scope.inject<OnboardingPlaceholder>()

    /**
     * Non-null only while the view exists.
     */
    private var snapHelper: SnapHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentOnBoardingBrandedBinding.inflate(inflater).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching removes the helper's listeners from the old recycler so it is not held after
        // the view is gone.
        snapHelper?.attachToRecyclerView(null)
        snapHelper = null
    }

    @Suppress("SpellCheckingInspection")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            // Bound to viewLifecycleOwner, so observers drop with the view and are not stacked
            // when the view is recreated.
            eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
            state.observe(viewLifecycleOwner, ::renderState)
        }

        // Back press and skip send NextIntent (the screen closes); finish sends FinishIntent
        // (onboarding marked completed, then the next screen).
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.dispatch(OnBoardingIntent.NextIntent)
        }

        binding.buttonFinish.setText(getString(R.string.fragment_challenge_create_get_start))
        binding.buttonFinish.setOnClickListener {
            viewModel.dispatch(OnBoardingIntent.FinishIntent)
        }

        binding.buttonSkip.setOnClickListener {
            // Skip button click.
            viewModel.dispatch(OnBoardingIntent.NextIntent)
        }

        with(binding.recycler) {
            setAdapter(this@OnBoardingChallengeCreateFragment.adapter)

            snapHelper = LinearSnapHelper().also { snapHelper ->
                addOnScrollListener(SnapPositionListener(snapHelper) { index, _ -> viewModel.dispatch(OnBoardingIntent.OnItemShown(this@OnBoardingChallengeCreateFragment.adapter.itemCount, index + 1, args.onlyInfoMode)) })
                snapHelper.attachToRecyclerView(this)
            }
        }

        // Sent last, after observers and listeners exist, so the state and events it triggers are
        // received.
        viewModel.dispatch(OnBoardingIntent.Initialize(args.onlyInfoMode))
    }

    private fun handleEvent(event: OnBoardingEvent) {
        when (event) {
            // NextEvent leaves this screen, while FinishEvent moves forward through the navigation
            // action.
            OnBoardingEvent.NextEvent -> popBackStackSafely()
            OnBoardingEvent.FinishEvent -> navigateTo(ActionOnlyNavDirections(R.id.action_onBoardingChallengeCreateFragment_next))
        }
    }

    private fun renderState(state: OnBoardingState) {
        binding.buttonFinish.setVisible(state.isVisibleFinishButton)
        binding.circleIndicator.setVisible(state.isVisibleIndicator)
        // INVISIBLE rather than GONE keeps the skip button's space, so neighbouring views do not
        // shift when it hides.
        binding.buttonSkip.visibility = when (state.isVisibleSkipButton) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }

        // Every state update resubmits the same three cards, and the callback runs
        // notifyDataSetChanged after the list is committed, rebinding all items even when nothing
        // changed.
        adapter.submitList(
            placeholder.run {
                listOf(
                    OnBoardingItem(
                        animationId = R.raw.ic_onboarding_1_2,
                        messageId = R.string.onboarding_create_item_1_description
                    ),
                    OnBoardingItem(
                        animationId = R.raw.ic_onboarding_1_3,
                        messageId = R.string.onboarding_create_item_2_description
                    ),
                    OnBoardingItem(
                        animationId = R.raw.ic_onboarding_1_4,
                        messageId = R.string.onboarding_create_item_3_description
                    )
                )
            }
        ) { adapter.notifyDataSetChanged() }
    }
}
