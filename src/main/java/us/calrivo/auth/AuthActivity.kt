/*
 * Starts the sign-in flow: reads an optional code and social network from the launching intent,
 * makes the window edge-to-edge and kept awake, and opens a Voyager navigator on an auth method
 * selection screen built from them. Its parcelable navigator saver lets the screen stack be saved
 * with the activity state.
 */
package us.calrivo.auth

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import app.activity.ActivityRef
import us.calrivo.R
import app.alerts.SnackbarShower
import app.extensions.showStringRes
import cafe.adriel.voyager.core.annotation.ExperimentalVoyagerApi
import cafe.adriel.voyager.navigator.LocalNavigatorSaver
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.parcelableNavigatorSaver
import theme.AppTheme
import us.calrivo.auth.compose.auth.method.AuthMethodSelectionScreen
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.navigation.AuthMethodSelectionNavArgs

class AuthActivity : ActivityRef(), SnackbarShower {
  /**
   * The view and anchor arguments are not used; every snackbar is attached to the decor root view,
   * with only the message and type passed on.
   */
  override fun showSnackbar(
    @StringRes messageRes: Int,
    view: View?,
    anchor: View?,
    snackbarType: SnackbarType
  ) = window.decorView.rootView.showStringRes(
    messageRes,
    type = snackbarType
  )

  @OptIn(ExperimentalVoyagerApi::class)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Either extra may be absent and then reads as null; both become empty strings before they
    // reach the nav args.
    val code = intent.getStringExtra("code")
    val socialNetwork = intent.getStringExtra("social_network")

    window.addFlags(
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
              or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
    )
    // With decor fitting off, content draws behind the status and navigation bars, which is why
    // the Column below applies systemBarsPadding.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = 0
    window.navigationBarColor = getColor(R.color.primaryNavigationColor)

    setContent {
      // AppTheme provides the theme locals and draws the content on the themed surface.
      AppTheme {
        Column(
          modifier = Modifier.systemBarsPadding(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          CompositionLocalProvider(LocalNavigatorSaver provides parcelableNavigatorSaver()) {
            // remember keeps one screen instance across recompositions, so Navigator is not handed
            // a new start screen each time.
            val authMethodSelectionScreen = remember {
              val navArgs = AuthMethodSelectionNavArgs(
                code = code.orEmpty(),
                socialNetwork = socialNetwork.orEmpty()
              )
              AuthMethodSelectionScreen(navArgs)
            }
            Navigator(screen = authMethodSelectionScreen)
          }
        }
      }
    }
  }
}
