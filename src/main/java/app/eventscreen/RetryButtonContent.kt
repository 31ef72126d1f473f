/*
 * Draws the top navigation bar with the new-publication title. Its back click goes through a
 * SendStateLambda built from sendAction, which is remembered until sendAction changes.
 */
package app.eventscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda
import editprofile.ui.SendStateLambda
import navigation.bar.ui.NavigationBar
import us.calrivo.R

class RetryButtonContent(
    private val sendAction: StoreLambda,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        NavigationBar(
            title = stringResource(R.string.publication_title_new_publication),
            onBackClick = remember(sendAction) { SendStateLambda(sendAction, 1) },
        )
    }
}
