/*
 * Shows one user's profile for the user id taken from the navigation arguments, driven by a view
 * model. User input becomes UserProfileAction values passed to viewModel.dispatch. The view
 * model's state stream is drawn by renderState, and its one-off events are handled by handleEvent.
 * Those events navigate, show toasts or dialogs, or scroll the current pager page. The first Load
 * is dispatched in onCreate, before the view exists. Listeners and observers are attached in
 * onViewCreated.
 */
package us.calrivo.app.profile.user.android

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController

import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.appbar.AppBarLayout

import extensions.getLocale
import extensions.showAlertDialog

import formatting.NumberFormatter

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import placeholder.PlaceholderAction
import placeholder.PlaceholderButtonType

import routes.ActionToReport
import routes.ActionToSubscriptions

import scroll.ScrollableToTop

import sharing.ShareHelper

import subscriptions.ProfileRepository
import subscriptions.SubscriptionsTabMapper

import text.toText

import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.coreui.extension.navigateForResult
import us.calrivo.coreui.extension.showToast
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.profile.user.UserProfileAction
import us.calrivo.profile.user.UserProfileEvent
import us.calrivo.profile.user.UserProfileState
import us.calrivo.profile.user.ui.databinding.FragmentUserProfileBinding
import us.calrivo.report.ui.ReportType

import userprofile.ActionOpenAvatar
import userprofile.ActionOpenSettings
import userprofile.LoginRequest
import userprofile.UserProfileFragmentArgs
import userprofile.UserProfilePageFactory
import userprofile.UserProfilePagerAdapter
import userprofile.UserProfileViewModel

import viewpager.dslBuilder
import viewpager.getFragmentByTag

class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {

    /**
     * Built from the fragment lifecycle; the view model and the scope.inject fields below resolve
     * through it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val numberFormatter: NumberFormatter by inject()
    private val navArgs: UserProfileFragmentArgs by navArgs()
    private val binding: FragmentUserProfileBinding by viewBinding(
        viewBindingFactory = FragmentUserProfileBinding::bind
    )
    /**
     * The view model is owned by this fragment and receives navArgs.userId as its construction
     * parameter, so each profile screen gets its own instance.
     */
    private val viewModel: UserProfileViewModel by scope.viewModel(owner = { ViewModelOwner.from(this) }) {
        parametersOf(navArgs.userId)
    }
    private val tabMapper: SubscriptionsTabMapper by scope.inject()
    private val profileRepository: ProfileRepository by scope.inject()
    private val pageAdapterFactory: UserProfilePageFactory by scope.inject()
    private val shareHelper: ShareHelper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setupWithNavController(findNavController())

        // Both streams use viewLifecycleOwner, so they stop when the view is destroyed and are
        // observed again when it is recreated.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)


        with(binding) {
            with(toolbar) {
                setNavigationIcon(R.drawable.ic_navigation_up)
                setOnMenuItemClickListener { item ->
                    viewModel.dispatch(UserProfileAction.MenuItemClick(item.itemId))
                    true
                }
            }

            with(swipeRefresh) {
                setOnRefreshListener { viewModel.dispatch(UserProfileAction.Refresh) }
                // Moves the refresh spinner between two dimension offsets.
                setProgressViewOffset(false, resources.getDimensionPixelOffset(R.dimen.swipe_offset_start), resources.getDimensionPixelOffset(R.dimen.swipe_offset_end))
            }

            // pull-to-refresh only while the app bar is fully expanded
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                swipeRefresh.isEnabled = verticalOffset == 0
            })

            // Enum declaration order sets the page order: ALL_VIDEOS is page 0 and CHALLENGES is
            // page 1.
            val tabs = UserTabPage.values().toList()
            viewPagerUserContent.dslBuilder {
                adapter(UserProfilePagerAdapter(this@UserProfileFragment, pageAdapterFactory, navArgs.userId, tabs))
                tabLayout(tabsVideo)
                // Tab states are mapped from the same list that the adapter receives, so tab i
                // always describes page i.
                tabStates(tabs.map { it.tabState })
            }

            layoutFollowers.setOnClickListener { viewModel.dispatch(UserProfileAction.FollowersClick) }
            layoutFollowing.setOnClickListener { viewModel.dispatch(UserProfileAction.FollowingClick) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs once per fragment instance, before any observer is attached. It is not
        // repeated when only the view is recreated, for example on returning from the back stack.
        viewModel.dispatch(UserProfileAction.Load(navArgs.userId))
    }

    /**
     * Runs on every state emission and re-binds listeners each time. When profile is null, the
     * profile fields keep whatever they showed last.
     */
    private fun renderState(state: UserProfileState) = with(binding) {
        viewPagerUserContent.isVisible = state.isContentVisible
        appBar.isVisible = state.isContentVisible

        state.profile?.let { user ->
            textBio.isVisible = user.hasBio
            toolbar.title = user.nickname
            imageAvatar.setVerified(user.isVerified)
            imageAvatar.loadAvatar(user.avatarUrl, needGradient = false)
            // This avatar click listener, and the follow listener below, are only set once a
            // profile is present.
            imageAvatar.setOnClickListener { viewModel.dispatch(UserProfileAction.AvatarClick(user)) }
            textFullName.text = user.fullName
            val locale = resources.getLocale()
            // The four counters share one locale read from the current resources.
            textFollowersCount.text = numberFormatter(user.followersCount, locale)
            textFollowingCount.text = numberFormatter(user.followingCount, locale)
            textLikesCount.text = numberFormatter(user.likesCount, locale)
            textVideosCount.text = numberFormatter(user.videosCount, locale)
            buttonFollow.setOnClickListener { viewModel.dispatch(UserProfileAction.FollowClick(user)) }
        }

        with(buttonFollow) {
            isVisible = state.isFollowVisible
            // A null profile counts as not followed, so the button is unchecked.
            isChecked = state.profile?.followed ?: false
            isEnabled = state.isFollowEnabled

            // While a follow request runs, the label is swapped for a spinner drawn in the
            // button's text colour. Otherwise the label is restored: followed == true shows
            // "unfollow", while false or null shows "follow".
            if (state.isFollowInProgress) {
                showProgress { progressColor = currentTextColor }
            } else {
                hideProgress(
                    getString(
                        when (state.profile?.followed) {
                            true -> R.string.user_profile_btn_unfollow
                            else -> R.string.user_profile_btn_follow
                        }
                    )
                )
            }
        }

        with(buttonAction) {
            isVisible = state.isActionButtonVisible
            // The lambda captures this render's state, so a click reports the state as of the last
            // render.
            setOnClickListener { viewModel.dispatch(UserProfileAction.ActionButtonClick(state)) }
        }

        if (state.isLoading) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
        // Visibility follows isError on its own; content is only filled in for the error case
        // below.
        viewMessagePlaceholder.isVisible = state.isError

        if (state.isError) {
            viewMessagePlaceholder.show(
                text = R.string.profile_view_error_not_loaded.toText(),
                action = PlaceholderAction.Button(R.string.global_view_refresh_button) { viewModel.dispatch(UserProfileAction.Refresh) },
                buttonType = PlaceholderButtonType.Back { navigateBack() }
            )
        }

        // The block/unblock menu item stays hidden until a profile exists and allows blocking.
        toolbar.menu.findItem(R.id.action_switch_block_user_state).isVisible =
            state.profile?.canBeBlocked ?: false

        textBio.setCollapsibleText(state.profile?.bio)

        swipeRefresh.isRefreshing = state.isRefreshing
    }

    /**
     * Each branch reacts once to a view-model event. The results are navigation, feedback or a
     * dialog; no branch changes the view directly except ScrollToTop.
     */
    private fun handleEvent(event: UserProfileEvent) {
        when (event) {
            // When the login flow returns a result, the profile is refreshed so it reflects the
            // logged-in user.
            UserProfileEvent.RequireLogin -> navigateForResult(LoginRequest) { viewModel.dispatch(UserProfileAction.Refresh) }
            UserProfileEvent.OpenSettings -> navigate(ActionOpenSettings(true))
            is UserProfileEvent.OpenAvatar -> navigate(ActionOpenAvatar(event.imgUrl))
            is UserProfileEvent.FollowError, is UserProfileEvent.UnfollowError -> {
                // Follow and unfollow failures share one toast.
                showToast(R.string.user_profile_message_follow_error)
            }
            is UserProfileEvent.Close -> navigateBack()
            is UserProfileEvent.Share -> shareHelper(requireContext(), event.text, getString(R.string.global_view_share_text_intent_chooser_title), null)
            is UserProfileEvent.Report -> navigate(ActionToReport(ReportType.ReportUser(event.userId)))
            UserProfileEvent.NetworkError -> {
                showToast(R.string.profile_view_error_network_connection)
            }
            UserProfileEvent.ConfirmUnblock -> {
                // Reads the latest state rather than the event. With no profile, userName is empty
                // and the dialog shows an empty message.
                val user = viewModel.state.value.profile
                val userName = user?.userName.orEmpty()
                showAlertDialog {
                    setMessage(userName)
                    // Unblock is dispatched only on OK; Cancel just dismisses the dialog.
                    setPositiveButton(android.R.string.ok) { _, _ -> viewModel.dispatch(UserProfileAction.Unblock) }
                    setNegativeButton(android.R.string.cancel, null)
                }
            }
            is UserProfileEvent.ConfirmBlock -> {
                val user = viewModel.state.value.profile
                val userName = user?.userName.orEmpty()
                showAlertDialog {
                    setMessage(userName)
                    // Block is dispatched only on OK; Cancel just dismisses the dialog.
                    setPositiveButton(android.R.string.ok) { _, _ -> viewModel.dispatch(UserProfileAction.Block) }
                    setNegativeButton(android.R.string.cancel, null)
                }
            }
            is UserProfileEvent.OpenSubscriptions -> {
                navigate(
                    ActionToSubscriptions(
                        userId = event.userId,
                        userName = event.userName,
                        contentTargetTab = tabMapper(event.tab)
                    )
                )
            }
            is UserProfileEvent.BlockStateChanged -> {
                showToast(
                    when (event.isBlocked) {
                        true -> R.string.block_user_success
                        false -> R.string.unblock_user_success
                    }
                )
            }
            is UserProfileEvent.ScrollToTop -> {
                // This is null when the pager has no adapter yet. Otherwise the current page
                // fragment is looked up in childFragmentManager.
                val activeFragment = binding.viewPagerUserContent.let { viewPager2 ->
                    viewPager2.adapter?.let {
                        viewPager2.getFragmentByTag(childFragmentManager)
                    }
                }

                // Pages that do not implement ScrollableToTop, or a null lookup, ignore the event.
                if (activeFragment is ScrollableToTop) {
                    activeFragment.scrollToTop()
                }
            }
        }
    }
}
