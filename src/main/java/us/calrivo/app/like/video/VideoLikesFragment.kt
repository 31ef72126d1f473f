/*
 * Shows the users who liked a video, driven by a view model bound to the fragment's lifecycle
 * scope. Swipe refresh, the placeholder button, reaching the next page and tapping a user each
 * become a VideoLikeAction dispatch. The view model answers in two ways. Its state feeds the
 * adapter, loaders and placeholder. Its one-off events navigate or report errors. The view model,
 * adapter and scope are created lazily on first access, and all wiring happens in onViewCreated.
 */
package us.calrivo.app.like.video

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import errorhandling.ErrorHandler
import likedusers.LikedUsersAdapter
import likes.VideoLikesFragmentArgs
import likes.VideoLikesViewModel
import navigation.AuthorizationDirection
import navigation.UserProfileDirection
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import paging.PageRequest
import placeholder.PlaceholderAction
import placeholder.PlaceholderText
import profile.ProfileTarget
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.coreui.extension.navigateTo
import us.calrivo.videolikes.controller.LikedUserEvent
import us.calrivo.videolikes.controller.VideoLikeAction
import us.calrivo.videolikes.controller.VideoLikeState
import us.calrivo.videolikes.ui.databinding.FragmentLikesListBinding

internal class VideoLikesFragment : Fragment(R.layout.fragment_likes_list) {

    private val scopeProperty = ScopeReadOnlyProperty { lifecycle }
    private val scope: Scope by scopeProperty

    private val navArgs: VideoLikesFragmentArgs by navArgs()

    /**
     * The view model is created once on first use, under a lock. The fragment serves as both store
     * and saved-state owner, and the video id from the navigation arguments is passed as the view
     * model's parameter.
     */
    private val viewModel: VideoLikesViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getViewModel(
                owner = { ViewModelOwner.from(this, this) },
                clazz = VideoLikesViewModel::class,
                parameters = { parametersOf(navArgs.videoId) }
        )
    }

    private val binding by FragmentViewBindingDelegate(this, FragmentLikesListBinding::bind)
    /**
     * The adapter comes from the same lifecycle-bound scope as the view model, unlike the error
     * handler below.
     */
    private val adapter: LikedUsersAdapter by scope.inject()

    private val errorReporter: ErrorHandler by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.events.observe(viewLifecycleOwner) {
            // The empty let turns the when into an expression, so the compiler requires every
            // LikedUserEvent case to be handled.
            when (it) {
                is LikedUserEvent.Error -> errorReporter.handleError(this, it.exception)
                is LikedUserEvent.OpenUser -> navigateTo(UserProfileDirection(it.userId))
                LikedUserEvent.OpenAuthorization -> navigateTo(AuthorizationDirection(true))
                LikedUserEvent.Close -> navigateBack()
            }.let { }
        }
        viewModel.state.observe(viewLifecycleOwner) { state: VideoLikeState ->
            adapter.submit(state.likes)
            binding.run {
                loading.isVisible = state.isLoading
                srlRefreshLayout.isRefreshing = state.isRefreshing
                contentList.isVisible = state.isContentVisible

                // Both placeholder blocks can run for one state; the empty-state call comes
                // second.
                if (state.isNetworkError) {
                    viewMessagePlaceholder.show(
                            leadingTitle = PlaceholderText.Resource(R.string.global_network_error_title),
                            supportingText = PlaceholderText.Resource(R.string.global_network_error_description),
                            callToAction = PlaceholderAction.Button(R.string.global_view_refresh_button) {
                                viewModel.dispatch(VideoLikeAction.Refresh)
                            },
                    )
                }

                if (state.isEmpty) {
                    viewMessagePlaceholder.show(
                            supportingText = PlaceholderText.Resource(R.string.likes_screen_view_load_empty_description)
                    )
                }

                // Visibility is set once from both flags, so a state with neither flag hides a
                // placeholder left over from an earlier state.
                viewMessagePlaceholder.isVisible = state.isNetworkError || state.isEmpty
            }
        }
        // State is read when the adapter asks, not when the callback is set. The request therefore
        // carries the current video id, next page key and loaded likes.
        adapter.onLoadNextPage = {
            viewModel.dispatch(
                    VideoLikeAction.LoadNextPage(
                            PageRequest.Next(
                                    viewModel.state.value.videoId,
                                    viewModel.state.value.likes.nextPageKey
                            ),
                            viewModel.state.value.likes
                    )
            )
        }
        // This only dispatches; the profile opens once the view model emits
        // LikedUserEvent.OpenUser.
        adapter.onLikedUserClick = { likedUser ->
            with(likedUser) {
                viewModel.dispatch(
                        VideoLikeAction.OpenUserProfile(
                                userId,
                                ProfileTarget.User(userId)
                        )
                )
            }
        }
        binding.run {
            contentList.adapter = adapter
            contentList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The toolbar goes back directly, without passing through the view model's Close
            // event.
            toolbar.setNavigationOnClickListener { navigateBack() }
            // Swipe refresh sends the same Refresh action as the network-error button.
            srlRefreshLayout.setOnRefreshListener {
                viewModel.dispatch(
                        VideoLikeAction.Refresh
                )
            }
        }
    }
}
