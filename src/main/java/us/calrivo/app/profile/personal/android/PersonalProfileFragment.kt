/*
 * Renders a profile screen driven by PersonalProfileViewModel. onViewCreated observes its view
 * state, rendered by renderState, and its one-shot events, handled by handleEvent. Toolbar,
 * swipe-refresh, edit, share, subscribe and back-press input goes through listener objects, and
 * back press is sent to the view model with onEvent. The view model, mappers and helpers come from
 * a Koin scope tied to the fragment lifecycle, while the formatter, share helper and subscription
 * controller come from the global injector. The content pager gets one page per PrivateUserTabPage
 * and is rebuilt only when the profile's adapter key changes.
 */
package us.calrivo.app.profile.personal.android

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import appbar.AppBarOffsetListener
import avatar.AvatarClickListener
import formatting.CountFormatter
import localization.currentLocale
import mapping.ProfileHelper
import mapping.SubscriptionsTabPageMapper
import mapping.UserProfileNavArgsMapper
import messageplaceholder.PlaceholderButton
import messageplaceholder.PlaceholderClick
import observing.SubscriptionObserver
import org.koin.android.ext.android.inject
import scrolling.ScrollableToTop
import sharing.ShareHelper
import subscription.SubscriptionController
import subscriptions.SubscriptionsDirections
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigate
import us.calrivo.coreui.extension.navigateTo
import us.calrivo.coreui.extension.navigateUp
import us.calrivo.coreui.extension.onBackPressed
import us.calrivo.coreui.extension.showConfirmDialog
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.profile.personal.PersonalProfileAction
import us.calrivo.profile.personal.PersonalProfileEvent
import us.calrivo.profile.personal.PersonalProfileState
import us.calrivo.profile.personal.UserProfileViewState
import us.calrivo.profile.personal.ui.databinding.FragmentPersonalProfileBinding
import viewpager.getCurrentItemFragment
import viewpager.runWhenReady

internal class PersonalProfileFragment : Fragment(R.layout.fragment_personal_profile) {

    private val formatter: CountFormatter by inject()
    private val navArgs by navArgs<UserProfileDeeplink>()
    /**
     * This scope is created lazily and bound to the fragment's lifecycle. The view model and the
     * scope.inject fields below are resolved from it, so they live as long as it does, not as long
     * as the app-wide inject() fields.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val profileNavigator by scope.inject<UserProfileNavArgsMapper>()
    private val contentHelper by scope.inject<ContentHelper>()
    private val viewModel by viewModelByScope<PersonalProfileViewModel>(scope)
    private val tabPageResolver by scope.inject<SubscriptionsTabPageMapper>()
    private val profileHelper by scope.inject<ProfileHelper>()
    private val binding by viewBinding(FragmentPersonalProfileBinding::bind)
    private val shareHelper by inject<ShareHelper>()
    private val subscriptionController by inject<SubscriptionController>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers are registered on viewLifecycleOwner, so they stop when the view is
        // destroyed and never touch a binding whose view is gone.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.viewState.observe(viewLifecycleOwner, ::renderState)
        val toolbar: Toolbar = binding.toolbar
        // The up arrow and its navigation are wired only when the arguments ask for it; otherwise
        // the toolbar gets no navigation icon.
        if (navArgs.hasNavigationUp) {
            binding.toolbar.setupWithNavController(findNavController())
            toolbar.setNavigationIcon(R.drawable.ic_navigation_up)
        }
        toolbar.setOnMenuItemClickListener(PersonalProfileListener(this, 0))
        // The bio starts hidden; renderState shows it only for a user whose isDescriptionVisible
        // is true.
        binding.textBio.isVisible = false
        with(binding.swipeRefresh) {
            setOnRefreshListener(PersonalProfileListener(this@PersonalProfileFragment, 1))
            // With false the refresh spinner does not scale; its start and end positions are pixel
            // offsets read from dimension resources.
            setProgressViewOffset(
                false,
                resources.getDimensionPixelOffset(R.dimen.swipe_offset_start),
                resources.getDimensionPixelOffset(R.dimen.swipe_offset_end)
            )
        }
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(binding))
        binding.tvEdit.setOnClickListener(PersonalProfileClickListener(this, 0))
        binding.tvShare.setOnClickListener(PersonalProfileClickListener(this, 1))
        subscriptionController.events.observe(viewLifecycleOwner, SubscriptionObserver(this))
        // Back press does not pop the stack here but goes to the view model as Exit(false);
        // leaving the screen then happens through the events it emits.
        onBackPressed { viewModel.onEvent(PersonalProfileAction.Exit(false)) }
    }

    private fun handleEvent(event: PersonalProfileEvent) {
        when (event) {
            PersonalProfileEvent.ShowConfirmDialog -> {
                showConfirmDialog(ConfirmDialogAction(this), CancelDialogAction(this))
            }

            is PersonalProfileEvent.NavigateToEditProfile -> {
                val args = profileNavigator.map(event.profile)
                navigate(
                    EditProfileDirections(args),
                    navOptions = EditProfileNavOptions.INSTANCE,
                    onError = EditProfileErrorHandler(this)
                )
            }

            is PersonalProfileEvent.HideEditModeWarning -> {
                // The text is reset to empty before Exit(false) is sent, so the view model already
                // holds the cleared text when it handles the exit.
                viewModel.onEvent(PersonalProfileAction.TextChanged(""))
                viewModel.onEvent(PersonalProfileAction.Exit(false))
            }

            is PersonalProfileEvent.OpenImage -> {
                navigateTo(OpenImageDirections(event.imgUrl))
            }

            is PersonalProfileEvent.NavigateToSettings -> {
                navigate(
                    ActionOnlyNavDirections(R.id.open_settings),
                    navOptions = SettingsNavOptions.INSTANCE,
                    onError = SettingsErrorHandler(this)
                )
            }

            is PersonalProfileEvent.Back -> navigateUp()
            is PersonalProfileEvent.OpenSubscriptions -> {
                // The event's tab is turned into the page value that SubscriptionsDirections
                // expects.
                val page = tabPageResolver.map(event.tab)
                navigateTo(SubscriptionsDirections(event.userId, event.userName, page))
            }

            PersonalProfileEvent.AppBarExpand -> {
                binding.appBar.setExpanded(true)
            }

            is PersonalProfileEvent.Share -> {
                val context = requireContext()
                shareHelper.share(
                    context,
                    event.text,
                    getString(R.string.global_view_share_text_intent_chooser_title),
                    null
                )
            }

            is PersonalProfileEvent.ScrollToRefreshTop -> {
                val pagerAdapter = binding.viewPagerUserContent.adapter
                // Without an adapter the pager has no pages yet, so nothing scrolls; a current
                // page that is not ScrollableToTop is skipped as well.
                if (pagerAdapter != null) {
                    val itemFragment =
                        binding.viewPagerUserContent.getCurrentItemFragment(childFragmentManager)
                    if (itemFragment != null && itemFragment is ScrollableToTop) itemFragment.scrollRefreshToTop()
                }
            }
        }
    }

    private fun renderState(viewState: PersonalProfileState) {
        // The pager and the app bar are shown and hidden together from one flag.
        binding.viewPagerUserContent.isVisible = viewState.isUserPageVisible
        binding.appBar.isVisible = viewState.isUserPageVisible
        // The user-bound views are filled only when the state has a user; with a null user they
        // keep their last content.
        viewState.user?.let {
            // This runs on every render, so the adapter and its pages are not rebuilt on each
            // emission; a refresh with the same pageAdapterKey keeps the current pages.
            if (shouldInitializePager(binding, it)) {
                val tabs = PrivateUserTabPage.values().toList()
                binding.viewPagerUserContent.runWhenReady(PagerAdapterSetup(this, it, tabs, binding))
            }
            binding.textBio.isVisible = it.isDescriptionVisible
            binding.toolbar.title = it.name
            binding.imageAvatar.verified = it.isVerified
            binding.imageAvatar.loadAvatar(it.avatarId, false)
            binding.imageAvatar.setOnClickListener(AvatarClickListener(this, it))
            binding.tvNickname.text = it.nickname
            val locale = currentLocale(resources)
            // The locale is read from resources on each render, so the counts follow a locale
            // change at the next state.
            binding.tvSubscribersCount.text = formatter.format(it.subscribersCount, locale)
            binding.tvVideoCount.text = formatter.format(it.videoCount, locale)
            binding.tvHearts.text = formatter.format(it.likesCount, locale)
            binding.tvSubscriptions.text = formatter.format(it.subscriptionsCount, locale)
            binding.textBio.setCollapsibleText(it.description)
            binding.tvSubscribe.setOnClickListener(PersonalProfileClickListener(this, 2))
        }
        // The loader is started or stopped on every render, so it follows isLoading directly.
        if (viewState.isLoading) binding.globalLoader.start() else binding.globalLoader.stop()
        binding.viewMessagePlaceholder.isVisible = viewState.isPlaceHolderVisible
        // The error text, the refresh button and the tap action are set only while the placeholder
        // is visible.
        if (viewState.isPlaceHolderVisible) {
            val placeholderView = binding.viewMessagePlaceholder
            placeholderView.showError(
                error = placeholderView.context.getString(R.string.profile_view_error_not_loaded),
                actions = PlaceholderButton.Text(R.string.global_view_refresh_button, RefreshClickAction(this)),
                onClick = PlaceholderClick.Action(PlaceholderClickAction(this))
            )
        }
        // The swipe indicator mirrors the state, so it keeps spinning until the view model clears
        // isRefreshing.
        binding.swipeRefresh.isRefreshing = viewState.isRefreshing
    }

    // The pager is rebuilt when it has no adapter yet or its adapter belongs to another profile.
    private fun shouldInitializePager(
        binding: FragmentPersonalProfileBinding,
        it: UserProfileViewState
    ): Boolean {
        if (binding.viewPagerUserContent.adapter == null) return true
        // Any adapter on this pager must be a PrivateUserPageAdapter or the cast throws. For
        // example, key A on the adapter against key B in the state returns true and the pager is
        // rebuilt.
        val adapter = binding.viewPagerUserContent.adapter as PrivateUserPageAdapter
        return adapter.key != it.pageAdapterKey
    }
}
