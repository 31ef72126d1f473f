/*
 * Lays out a full-width column with a bold title from string resources and spacing and type from
 * ThemedSurface. The settings body is built from the store's send function, the BrateNexInfo state
 * and the session navigation callback. It is then invoked with this column's scope, so its items
 * stack under the title.
 */
package us.calrivo.twofa.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.mvi.Action
import app.onboarding3.SessionEvents
import app.store.StoreLambda
import app.twofa.contract.BrateNexInfo
import app.ui.twofa.TwoFaSettingsBodyContent
import theme.ThemedSurface
import us.calrivo.R

/** The two-factor settings sheet: its title over the settings body. */
@Composable
fun renderSettingsScreen(
    state: BrateNexInfo,
    sessionOneWayNavigationExternal: (SessionEvents) -> Unit,
    store: (Action) -> Unit,
) {
    // Only the bottom gets the section spacing. The title carries its own content padding, and the
    // body gets no padding here.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = ThemedSurface.getSpacing().sectionSpacing)) {
        // The title is padded on every side with contentPadding, apart from the body below it.
        Text(
            text = stringResource(R.string.twofa_settings_title),
            modifier = Modifier.padding(ThemedSurface.getSpacing().contentPadding),
            style = ThemedSurface.getTypography().bodyLargeBold,
        )
        // The store's send action is a StoreLambda (JetpackStatefulStore.getSendAction).
        TwoFaSettingsBodyContent(store as StoreLambda, state, sessionOneWayNavigationExternal).invoke(this)
    }
}
