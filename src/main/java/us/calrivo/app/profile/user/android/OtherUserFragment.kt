package us.calrivo.app.profile.user.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import components.ComponentProvider

import media.MediaStore

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import otheruser.OtherUserFragmentArgs

import store.Store

import theme.CompatTheme

import ui.composeView

import us.calrivo.core.ScopeReadOnlyProperty

import userprofile.ProfileStore

import userstore.UserEvent
import userstore.UserIntent
import userstore.UserState

class OtherUserFragment : Fragment() {
    /**
     * Reading this property throws if the fragment was started without its navigation arguments.
     */
    val userViewModel: OtherUserFragmentArgs by navArgs()

    // Koin scope bound to this fragment's lifecycle.
    val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * These scoped stores resolve lazily on first access, which must happen while the fragment's
     * lifecycle scope is open.
     */
    val store: Store<UserIntent, UserState, UserEvent> by scope.inject()
    private val videosStore: Store<*, *, *> by scope.inject(named("VIDEOS_STORE"))
    private val challengesStore: Store<*, *, *> by scope.inject(named("CHALLENGES_STORE"))
    private val profileStore: ProfileStore by scope.inject()
    private val mediaStore: MediaStore by scope.inject()
    /**
     * Unlike the stores, this comes from the root Koin context, not the fragment scope.
     */
    private val componentProvider: ComponentProvider by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        CompatTheme {
            OtherUserScreen(this@OtherUserFragment)
        }
    }
}
