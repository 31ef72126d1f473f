/*
 * Composable content lambda with two shapes, chosen by which constructor is called. The
 * text-and-style constructor sets type 0 and renders ResponsiveTextWithShadow. The
 * color-and-onClick constructor sets type 1 and renders CounterElement. Both shapes share color
 * and text, and argument holds the one value that differs.
 */
package app.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.profile4.CounterElement

class ComposableLambda : Function2<Composer, Int, Unit> {
    val type: Int
    val color: Color
    val text: String
    // TextStyle for type 0, click callback for the other type
    val argument: Any
    val changedFlags: Int

    constructor(
        text: String,
        style: TextStyle,
        color: Color,
        changedFlags: Int
    ) {
        type = 0
        this.text = text
        this.argument = style
        this.color = color
        this.changedFlags = changedFlags
    }

    constructor(
        color: Color,
        text: String,
        onClick: () -> Unit,
        changedFlags: Int
    ) {
        type = 1
        this.color = color
        this.text = text
        this.argument = onClick
        this.changedFlags = changedFlags
    }

    override fun invoke(
        p0: Composer,
        p1: Int
    ) {
        // Only the two constructors set type, so any value other than 0 here is 1.
        when (type) {
            0 -> {
                ResponsiveTextWithShadow(
                    text = text,
                    style = argument as TextStyle,
                    color = color
                )
            }

            else -> {
                // The cast to a function type is unchecked and depends on the type 1 constructor
                // having stored onClick in argument.
                @Suppress("UNCHECKED_CAST")
                CounterElement(
                    color = color,
                    description = text,
                    onClick = argument as () -> Unit
                )
            }

        }
    }
}
