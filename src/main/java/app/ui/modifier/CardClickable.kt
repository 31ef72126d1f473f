package app.ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.Modifier
import app.payment2.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click and long click of a payment card. A card whose state is loading takes no taps; the handlers
 * run in [scope], so they are dropped once the card has left the composition.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.cardClickable(
    data: PaymentMethod,
    scope: CoroutineScope,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
): Modifier = combinedClickable(
    enabled = !data.itemStateLoading,
    onClick = { scope.launch { onClick() } },
    onLongClick = { scope.launch { onLongClick() } },
)
