package app.twofa2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.password3.PasswordNavigation
import navigation.bar.ui.NavigationBar
import us.calrivo.R

// Top bar of the password creation screen; the back button navigates back.
internal fun topBarLambda(onBackClick: (PasswordNavigation) -> Unit): @Composable () -> Unit = {
    val title = stringResource(R.string.tfa2Module_password_create_top_bar_title)
    val onBackClickAction = remember(onBackClick) { { onBackClick(PasswordNavigation.BackNavigation) } }
    NavigationBar(title = title, onBackClick = onBackClickAction)
}
