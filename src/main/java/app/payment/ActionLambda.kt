/*
 * Renders one of two composable bodies chosen by caseIndex, reading the untyped callback as a
 * different type for each case. Callers must pair the index with a callback of the matching type,
 * or the cast throws ClassCastException during composition.
 */
package app.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.di9.SendActionLambda
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar

// Case 0 draws the payments top bar, any other case forwards to the wrapped composable content.
class ActionLambda(
    private val callback: Any,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> {
                val screenName = stringResource(app.R.string.hi9_cat_s_500_payments_caption)
                val onClick = callback as StoreLambda
                // remember keyed on onClick keeps one back handler across recompositions and
                // rebuilds it only when the store lambda changes.
                NavigationBar(
                   title = screenName,
                   onBackClick = remember(onClick) { SendActionLambda(onClick, 2) },
                )
            }
            else -> {
                (callback as ComposableLambda).invoke(currentComposer, 0)
            }
        }
    }
}
