package app.ui.compose

import androidx.compose.ui.Modifier

/**
 * Applies [ifTrue] when [condition] resolves to `true`, otherwise applies [ifFalse] when supplied.
 */
internal fun Modifier.conditional(condition: Boolean, ifTrue: Modifier.() -> Modifier, ifFalse: (Modifier.() -> Modifier)? = null,) = if (condition) {
    // Modifier.ifTrue() builds a fresh chain, so then appends it after this.
    then(Modifier.ifTrue())
} else if (ifFalse != null) {
    then(Modifier.ifFalse())
} else {
    // With no ifFalse the receiver is returned unchanged.
    this
}
