package app.region.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.callbacks.SendUserActionThunk
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar

@Composable
fun RetryErrorContent(sendAction: StoreLambda) {
    NavigationBar(
        title = stringResource(2131951807),
        onBackClick = remember(sendAction) { SendUserActionThunk(sendAction, 4) }
    )
}
