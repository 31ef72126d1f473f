/*
 * Keeps one composable lambda, as a JVM static field, passing the wrapped companion Modifier to
 * BoxMeasurePolicyFactory.compose.
 */
package app.discover.ui

import androidx.compose.runtime.Composable
import layout.BoxMeasurePolicyFactory
import layout.ColumnScopeModifier
import modifiers.Modifier

object ComposeSingletons {

    @JvmField
    val composableLambda: @Composable () -> Unit = {
        BoxMeasurePolicyFactory.compose(ColumnScopeModifier.wrap(Modifier.ModifierCompanion))
    }

}
