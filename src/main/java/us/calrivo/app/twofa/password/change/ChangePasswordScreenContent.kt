/*
 * Renders TwoFAChangePasswordScreen with the fragment's two stores and a handler routing its
 * navigation events back through that fragment.
 */
package us.calrivo.app.twofa.password.change

import androidx.compose.runtime.Composable
import us.calrivo.twofa.ui.password.change.TwoFAChangePasswordScreen

@Composable
internal fun ChangePasswordScreenContent(fragment: TwoFAChangePasswordFragment) {
    TwoFAChangePasswordScreen(
        fragment.viewModel,
        ChangePasswordActionHandler(fragment),
        fragment.supportViewModel
    )
}
