package us.calrivo.app.profile.my.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ui.composeView as contentComposeScreen

import theme.AppTheme

import us.calrivo.app.profile.my.MyProfileScreen

class MyProfileFragment : Fragment() {
    // The screen's stores live in the Koin scope of its view model (app.navigation3.ServiceLocator);
    // the screen itself starts the profile load, applies deletions made elsewhere and reloads after uploads.

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = contentComposeScreen {
        AppTheme.Content { MyProfileScreen() }
    }
}
