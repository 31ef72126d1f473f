package app.region.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.content.region.SendActionAction
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar
import us.calrivo.R

@Composable
fun RetryErrorContent(sendAction: StoreLambda) {
    NavigationBar(
        title = stringResource(R.string.content_region_title),
        // Back sends the close analytics event, after which the screen closes (SendUserActionThunk's case 4 does the
        // same; that class is out of the build).
        onBackClick = remember(sendAction) { SendActionAction(sendAction, 0) }.let { back -> { back() } }
    )
}
