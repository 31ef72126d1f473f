package content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.compose.components.TextChevronList
import app.compose.components.TextChevronState
import app.mvi.Action
import app.settings.TwoFaClick
import app.store.JetpackStatefulStore
import theme.AppTheme
import us.calrivo.R

/**
 * The profile settings rows drawn with Compose: the two-factor row, which sends its click to the settings store
 * (its OpenTWOFA effect opens the 2FA settings sheet).
 */
class ContentHost(private val store: JetpackStatefulStore<Action, *, *>) {

    @Composable
    fun Content(getString: (Int) -> String) {
        val sendAction = store.getSendAction()
        val rows = remember(sendAction) {
            listOf(TextChevronState(getString(R.string.personal_profile_settings_two_fa), { sendAction(TwoFaClick) }, null))
        }
        AppTheme {
            TextChevronList(
                backgroundColor = AppTheme.colors.backgroundSecondary,
                textColor = AppTheme.colors.textPrimary,
                dividerColor = AppTheme.colors.divider,
                chevronStates = rows,
            )
        }
    }
}
