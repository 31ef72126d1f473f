/*
 * Builds a card list screen. CardScreen turns its state and callbacks into a LazyListScope content
 * block, and CardContent renders that block in a full-width LazyColumn.
 */
package app.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payments.PaymentEvent
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.store.StoreLambda
import theme.ThemedSurface

@Composable
fun CardScreen(
    composeState: State<*>,
    sendAction: StoreLambda,
    dispatchEvent: (PaymentEvent) -> Unit,
) {
    CardContent(
        remember(composeState, sendAction, dispatchEvent) {
            // Casts CardListLambda to the receiver-function type that CardContent expects.
            @Suppress("UNCHECKED_CAST")
            (CardListLambda(composeState, sendAction, dispatchEvent, 0) as LazyListScope.() -> Unit)
        },
    )
}

@Composable
fun CardContent(
    content: LazyListScope.() -> Unit,
) {
    // Vertical padding comes from the theme palette's spacing.
    LazyColumn(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = ThemedSurface.palette.spacing),
        content = content,
    )
}
