/*
 * Lays out three counters in a row with an equal weighted spacer before each one; only followers
 * and following forward a caller's click callback.
 */
package counters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.profile4.CounterElement
import app.stats.Counters
import us.calrivo.R

@Composable
fun RowScope.CountersInfo(
    counters: Counters,
    onSubscribersClick: () -> Unit,
    onSubscriptionsClick: () -> Unit
) {
    // Each Spacer has weight 1f, so the three gaps share the row's free width equally; no spacer
    // follows the last counter.
    Spacer(modifier = Modifier.weight(1f))
    // Passes null for onClick, unlike the two counters below, which forward the caller's
    // callbacks.
    CounterElement(value = counters.likes, label = stringResource(id = R.string.likes), onClick = null)
    Spacer(modifier = Modifier.weight(1f))
    CounterElement(
        value = counters.followers,
        label = stringResource(id = R.string.followers),
        onClick = onSubscribersClick
    )
    Spacer(modifier = Modifier.weight(1f))
    CounterElement(
        value = counters.following,
        label = stringResource(id = R.string.following),
        onClick = onSubscriptionsClick
    )
}
