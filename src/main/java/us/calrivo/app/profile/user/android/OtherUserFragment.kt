package us.calrivo.app.profile.user.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import app.di9.OtherUserScreenArgs as OtherUserFragmentArgs

import composition.LocalFragment

import org.koin.core.scope.Scope

import theme.AppTheme

import ui.composeView

import us.calrivo.app.profile.user.OtherUserScreen
import us.calrivo.core.ScopeReadOnlyProperty

class OtherUserFragment : Fragment() {
    /**
     * Reading this property throws if the fragment was started without its navigation arguments.
     */
    val userViewModel: OtherUserFragmentArgs by navArgs()

    // Koin scope bound to this fragment's lifecycle.
    val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // The screen's stores live in the Koin scope of its view model (app.di9.UserScope), which
    // OtherUserScreen takes for the user id of the arguments.

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        AppTheme.Content {
            CompositionLocalProvider(LocalFragment provides this@OtherUserFragment) { OtherUserScreen() }
        }
    }
}
