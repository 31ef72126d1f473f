/*
 * Holds two composable lambdas as JVM fields. The activity feed content centres a message
 * placeholder with its string and icon in a full-size Box, then calls RecomposeLogger with a fixed
 * tag and the alignment used. The error content shows only a NavigationBar titled with the error
 * string. Because the object is internal but marked @PublishedApi, public inline code may refer to
 * it.
 */
package ui.compose2

import us.calrivo.R

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import navigation.bar.ui.NavigationBar
import recompose.RecomposeLogger
import ui.placeholder.messagePlaceholder

@PublishedApi
internal object ComposableHolder {

    @JvmField
    val ACTIVITY_FEED_CONTENT: @Composable (() -> Unit) = @Composable {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            messagePlaceholder(stringResource(R.string.activity_feed_placeholder), icon = R.drawable.placeholder_statistic)
        }

        // Called after the Box at the same level, so it runs each time this lambda recomposes.
        RecomposeLogger("ActivityFeedBody.kt:ActivityFeedBody:StatelessContentScreen:Box",
            mapOf("contentAlignment" to Alignment.Center)
        )
    }


    @JvmField
    val ERROR_CONTENT: @Composable (() -> Unit) = @Composable {
        NavigationBar(title = stringResource(R.string.title_error))
    }
}
