package us.calrivo.app.profile.my.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import args.MyProfileArgs

import challenges.ChallengesAction

import ui.composeView as contentComposeScreen

import holder.ProfileHolder

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.paging.PagingAction
import app.paging.PagingEvent
import app.store.JetpackStatefulStore

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import preferences.UserPreferences

import repository.ProfileRepository

import rewards.RewardsRepository

import session.UserSession

import theme.AppTheme

import uploads.PendingUploads

import us.calrivo.app.profile.my.MyProfileScreen

import us.calrivo.core.ScopeReadOnlyProperty

import videos.VideosAction

class MyProfileFragment : Fragment() {
    // Scope tied to the fragment lifecycle; resolved eagerly by the scoped injections below
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val viewModel: MyProfileArgs by navArgs()

    private val profileHolder: ProfileHolder by inject()
    private val userSession: UserSession by inject()
    private val pendingUploads: PendingUploads by inject()
    private val profileRepository: ProfileRepository by scope.inject()
    private val userPreferences: UserPreferences by scope.inject()
    private val cacheStore: JetpackStatefulStore<Action, UiState2, UiEffect> by scope.inject()
    /**
     * All three stores share the JetpackStatefulStore type, so only the qualifier decides which binding
     * each one receives.
     */
    private val videosStore: JetpackStatefulStore<Action, UiState2, UiEffect> by scope.inject(named("VIDEOS_STORE"))
    private val challengesStore: JetpackStatefulStore<Action, UiState2, UiEffect> by scope.inject(named("CHALLENGES_STORE"))
    private val rewardsRepository: RewardsRepository by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = contentComposeScreen {
        AppTheme.Content { MyProfileScreen() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Refresh videos whenever the profile holder emits
        profileHolder.profile
            .onEach { videosStore.handleAction(PagingEvent.LoadMoreAction(PagingAction.Refresh)) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The id is read again inside the coroutine because it may have changed by the time the
        // block runs. A null id at that point skips the load.
        if (userSession.profileId != null) {
            lifecycleScope.launchWhenCreated {
                userSession.profileId?.let { videosStore.handleAction(VideosAction.LoadForProfile(it)) }
            }
        }

        // Submit every pending entry, then forget them
        if (pendingUploads.full.isNotEmpty()) {
            lifecycleScope.launchWhenCreated {
                // Clearing happens only after the loop, because removing entries during forEach
                // would modify the collection while it is being iterated. If a dispatch throws,
                // the clear is skipped and the entries stay pending.
                pendingUploads.full.forEach { challengesStore.handleAction(ChallengesAction.Submit(it)) }
                pendingUploads.full.clear()
            }
        }
    }
}
