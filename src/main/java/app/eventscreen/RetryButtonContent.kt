package app.eventscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar

class RetryButtonContent(
    private val sendAction: StoreLambda,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        NavigationBar(
            container = stringResource(R.string.publication_title_new_publication),
            onMorePressed = remember(sendAction) { SendStateLambda(sendAction, 1) },
        )
    }
}
