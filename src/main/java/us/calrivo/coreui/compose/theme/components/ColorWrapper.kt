/*
 * ColorWrapper gives every color source a single representative color plus a Compose paint brush,
 * so callers can take either without knowing the variant. Solid wraps one color. Gradient turns
 * one of eight clockwise angles into start and end offsets for a linear gradient.
 * BackgroundContentStroke groups three brushes and exposes its background as its own color and
 * brush. Compose linear gradients resolve infinite coordinates to the edges of the drawing area,
 * which lets the offsets here work at any size.
 */
package us.calrivo.coreui.compose.theme.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush as PaintBrush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Represents a solid [Solid] color, a [Gradient] or a [BackgroundContentStroke] set of brushes.
 *
 * @property color Color
 * @property brush PaintBrush
 */
sealed interface ColorWrapper {
    /**
     * The single representative color: a Solid returns its own color, a Gradient its first color,
     * and a BackgroundContentStroke its background's color.
     */
    val color: Color
    val brush: PaintBrush

    /**
     * Represents a specific brush type.
     */
    interface Brush : ColorWrapper

    /**
     * Single color wrapper.
     *
     * @property color Color
     */
    data class Solid(
        override val color: Color
    ) : Brush {
        /**
         * A new SolidColor is built on every read, and it is not a constructor parameter, so data
         * class equality compares the color alone.
         */
        override val brush: PaintBrush
            get() = SolidColor(color)

        companion object {
            val BLACK = Solid(Color.Black)
        }
    }

    /**
     * Wraps a gradient.
     *
     * @property colors List<Color>
     * @property angle Angle
     */
    data class Gradient(
        val colors: List<Color>,
        val angle: Angle = Angle.CW0
    ) : Brush {
        /**
         * first() throws NoSuchElementException when colors is empty.
         */
        override val color: Color
            get() = colors.first()

        /**
         * Computed once at construction. For example, CW0 ends at (infinity, 0) and runs left to
         * right, while CW90 ends at (0, infinity) and runs top to bottom.
         */
        val offset: GradientOffset = when (angle) {
            Angle.CW0 -> GradientOffset(
                start = Offset.Zero,
                end = Offset(
                    Float.POSITIVE_INFINITY,
                    0.0F
                )
            )

            Angle.CW45 -> GradientOffset(
                start = Offset.Zero,
                end = Offset.Infinite
            )

            Angle.CW90 -> GradientOffset(
                start = Offset.Zero,
                end = Offset(
                    0.0F,
                    Float.POSITIVE_INFINITY
                )
            )

            // Runs from the top-right corner to the bottom-left corner.
            Angle.CW135 -> GradientOffset(
                start = Offset(
                    Float.POSITIVE_INFINITY,
                    0.0F
                ),
                end = Offset(
                    0.0F,
                    Float.POSITIVE_INFINITY
                )
            )

            // This is CW0 reversed, running right to left.
            Angle.CW180 -> GradientOffset(
                start = Offset(
                    Float.POSITIVE_INFINITY,
                    0.0F
                ),
                end = Offset.Zero
            )

            // This is CW45 reversed, running from the bottom-right corner to the top-left corner.
            Angle.CW225 -> GradientOffset(
                start = Offset.Infinite,
                end = Offset.Zero
            )

            Angle.CW270 -> GradientOffset(
                start = Offset(
                    0.0F,
                    Float.POSITIVE_INFINITY,
                ),
                end = Offset.Zero
            )

            // Runs from the bottom-left corner to the top-right corner.
            Angle.CW315 -> GradientOffset(
                start = Offset(
                    0.0F,
                    Float.POSITIVE_INFINITY
                ),
                end = Offset(
                    Float.POSITIVE_INFINITY,
                    0.0F
                )
            )
        }

        /**
         * Rebuilt on every read from colors and the cached offset, so colors are spread evenly
         * along the angle's line.
         */
        override val brush: PaintBrush
            get() = with(offset) {
                PaintBrush.linearGradient(
                    colors = colors,
                    start = start,
                    end = end
                )
            }

        data class GradientOffset(
            val start: Offset,
            val end: Offset
        )

        /**
         * Enumerator that provides the 8 base directions for [Gradient] angles.
         *
         */
        enum class Angle {
            CW0,
            CW45,
            CW90,
            CW135,
            CW180,
            CW225,
            CW270,
            CW315
        }

        companion object {
            /**
             * Uses the default CW0 angle with black at both ends, so it paints flat black.
             */
            val DEFAULT = Gradient(
                colors = listOf(
                    Color.Black,
                    Color.Black
                )
            )
        }
    }

    /**
     * Wraps background, content and stroke brushes.
     *
     * @property background Brush
     * @property content Brush
     * @property stroke Brush
     */
    class BackgroundContentStroke(val background: Brush, val content: Brush, val stroke: Brush) : ColorWrapper {
        /**
         * Both color and brush come from background, so code that sees only a ColorWrapper never
         * reads content or stroke.
         */
        override val color: Color
            get() = background.color

        override val brush: PaintBrush
            get() = background.brush

        companion object {
            val DEFAULT = BackgroundContentStroke(Solid(Color.Black), Solid(Color.Black), Solid(Color.Black))
        }

        /**
         * Equality is written by hand as structural equality over all three brushes, so two
         * instances with equal parts compare equal.
         */
        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is ColorWrapper.BackgroundContentStroke) return false

            if (background != other.background) return false
            if (content != other.content) return false
            if (stroke != other.stroke) return false

            return true
        }

        /**
         * Hashes the same three fields with the usual multiplier of 31, so equal instances produce
         * equal hash codes.
         */
        override fun hashCode(): kotlin.Int {
            var result = background.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + stroke.hashCode()
            return result
        }

        override fun toString(): kotlin.String {
            return "BackgroundContentStroke(background=$background, content=$content, stroke=$stroke)"
        }
    }

}
