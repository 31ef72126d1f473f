/*
 * Provides two LazyItemScope composable lambdas that each insert a vertical Spacer sized by the
 * theme palette's spacing, so both render the same gap.
 */
package app.cards

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ThemedSurface

object SelectorComposables {
    val selectorContainerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(ThemedSurface.palette.spacing))
    }
    val selectorItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(ThemedSurface.palette.spacing))
    }
}
