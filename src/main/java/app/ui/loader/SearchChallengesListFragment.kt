/*
 * Shows challenge search results as a paged list driven by SearchChallengesViewModel. onCreate
 * builds one SearchNewTopicData action from the fragment arguments and the parent's label, and
 * falls back to the current state for anything missing. onViewCreated wires adapter callbacks,
 * swipe-to-refresh and the loading skeleton, then observes events and state. renderState maps each
 * state onto the list, skeleton, refresh, loader and placeholder, while handleEvent shows
 * snackbars, navigates or scrolls to the top. The adapter comes from a lifecycle-bound Koin scope,
 * and that scope is closed together with the binding.
 */
package app.ui.loader

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.UninstallTokenListener
import app.discover.ui.Labeled
import app.extensions.navigateTo
import app.extensions.showStringRes
import app.extensions.viewBindingWithDestroy
import app.navigation2.OpenChallengeAction
import challenges.ui2.ChallengeAdapter
import challenges2.fromLabel
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import timer.LifecycleDelegate
import us.calrivo.R
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchEvent as SearchChallengeEvent
import discovery.challenges.search.SearchChallengeState
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.databinding.FragmentSearchChallengesListBinding
import us.calrivo.view.message.placeholder.ActionButtonState
import us.calrivo.view.message.placeholder.MessagePlaceHolderView
import us.calrivo.view.message.placeholder.TextState

class SearchChallengesListFragment :
    Fragment(R.layout.fragment_recycler_with_list), UninstallTokenListener {

    // Koin scope bound to the fragment lifecycle
    private val scope by LifecycleDelegate { lifecycle }

    /**
     * Resolved in this fragment's viewModelStore with the lifecycle scope, without lazy
     * synchronization, so the first access in onCreate must happen on the calling thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: SearchChallengesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SearchChallengesViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = scope
        )
    }

    /**
     * Holds the skeleton only until the first load completes, then stays null; it is also cleared
     * when the binding is destroyed.
     */
    private var skeletonScreen: Skeleton? = null

    /**
     * The destroy block detaches the adapter from the RecyclerView, forgets the skeleton and
     * closes the Koin scope, so nothing from that scope should be used once the view is gone.
     */
    private val binding by viewBindingWithDestroy(FragmentSearchChallengesListBinding::bind) {
        it.listContent.adapter = null
        skeletonScreen = null
        scope.close()
    }
    private val adapter: ChallengeAdapter by scope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Maps the argument text to a status, for example "voting" becomes VOTING; missing
        // arguments or any other text give UNSPECIFIED.
        val uaChallengeStatus = when (arguments?.getString("challenge_status")) {
            "started" -> ChallengeStatus.STARTED
            "voting" -> ChallengeStatus.VOTING
            "finished" -> ChallengeStatus.FINISHED
            else -> ChallengeStatus.UNSPECIFIED
        }
        // Null only when there are no arguments, and then the state's needEmptySearch is used; if
        // arguments exist without the key, getBoolean yields false.
        val shouldSearchResultCleans = arguments?.getBoolean("empty_screen_search")
        // The sort comes from the parent's label only when the parent implements Labeled;
        // otherwise the stored searchChallengeSort is kept.
        val sortTypeLabel = (parentFragment as? Labeled)?.label
        // Both query and previousQuery read the stored topic, so this search repeats the current
        // topic with the new sort and status.
        val searchQuery = viewModel.state.getState().topic
        val globalSortType = sortTypeLabel?.let { fromLabel(requireContext(), it) }
        viewModel.dispatch(
            ChallengeSearchAction.SearchNewTopicData(
                needEmptySearch = shouldSearchResultCleans ?: viewModel.state.getState().needEmptySearch,
                query = searchQuery,
                challengeSort = globalSortType ?: viewModel.state.getState().searchChallengeSort,
                challengeStatus = uaChallengeStatus ?: viewModel.state.getState().searchChallengeStatus,
                previousQuery = viewModel.state.getState().topic,
                previousChallengeSort = viewModel.state.getState().previousSearchChallengeSort
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(adapter) {
            // When the list reaches its end, requests the next page using the current topic, sort,
            // status and the result's nextPageToken.
            reachBottomListener = { viewModel.state.getState().run { viewModel.dispatch(ChallengeSearchAction.SearchMoreTopicData(topic, searchChallengeSort, searchChallengeStatus, result.nextPageToken)) } }
            onItemClicked = { viewModel.dispatch(ChallengeSearchAction.ClickOnChallengeItem(it)) }
        }
        with(binding) {
            swipeRefresh.setOnRefreshListener {
                viewModel.search(viewModel.state.getState().topic)
            }
            with(listContent) {
                adapter = this@SearchChallengesListFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
                itemAnimator = null
                // Covers the list with 8 rows of item_skeleton until renderState sees loading
                // finish.
                skeletonScreen = applySkeleton(R.layout.item_skeleton, 8)
            }
        }
        // Bound to viewLifecycleOwner, so events and states stop arriving once the view is
        // destroyed.
        viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Converts the token label into a sort type and sends it along with the current status.
     */
    override fun onToken(text: String) {
        val domainSortType = fromLabel(requireContext(), text)
        val oldUaSortType = viewModel.state.getState().searchChallengeStatus
        viewModel.dispatch(ChallengeSearchAction.OnChallengeSearchTypeSelected(domainSortType, oldUaSortType))
    }

    private fun handleEvent(event: SearchChallengeEvent) {
        when (event) {
            is SearchChallengeEvent.ScreenLoadedEvent -> {
                requireView().showStringRes(R.string.challenges_searched, type = SnackbarType.NEGATIVE)
            }
            is SearchChallengeEvent.ScreenRetryEvent -> {
                requireView().showStringRes(R.string.challenges_not_searched, type = SnackbarType.NEGATIVE)
            }
            is SearchChallengeEvent.OpenSearchItemEvent -> {
                navigateTo(OpenChallengeAction(event.itemId))
            }
            is SearchChallengeEvent.ScreenClosedEvent -> {
                // Returns the list to its first item.
                binding.listContent.layoutManager?.scrollToPosition(0)
            }
        }
    }

    private fun renderState(state: SearchChallengeState) {
        with(binding) {
            listContent.isVisible = state.resultVisible
            // Once loading is done the skeleton is dropped, so it shows only for the first load.
            skeletonScreen?.run { if (state.loadingVisible) showSkeleton() else { showOriginal(); skeletonScreen = null } }
            swipeRefresh.isRefreshing = state.refreshVisible
            swipeRefresh.isEnabled = state.refreshEnabled
            composeView.isVisible = state.loadMoreVisible
            // The loader content is set again on every render, and composeView's visibility
            // decides whether it is seen.
            composeView.setContent {
                theme.AppTheme { LoaderComposables.loaderContent() }
            }
            adapter.submitList(state.result)
            with(viewMessagePlaceholder) {
                // If both error flags are set, the network error wins; its retry button reruns the
                // search for the stored topic.
                if (state.errorLoadingVisible) {
                    MessagePlaceHolderView.bindView(
                        this, titleState = TextState.Id(R.string.check_internet_title),
                        descriptionState = TextState.Id(R.string.check_internet_message_payload),
                        actionButtonState = ActionButtonState.Active(R.string.retry_action_payload) {
                            viewModel.search(viewModel.state.getState().topic)
                        }
                    )
                } else if (state.errorEmptyResultVisible) {
                    MessagePlaceHolderView.bindView(
                        this, titleState = TextState.Id(R.string.no_search_result_title),
                        descriptionState = TextState.Id(R.string.no_search_result_message_2),
                    )
                }
                // The placeholder stays hidden unless one of the two error flags is set.
                isVisible = state.errorLoadingVisible || state.errorEmptyResultVisible
            }
        }
    }
}
