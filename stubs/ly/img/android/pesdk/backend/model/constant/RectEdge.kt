// Stand-in for the editor SDK's RectEdge (ly.img.android.pesdk.backend.model.constant), written from
// its callers in this tree (MultiRect, TextBlock): a corner or side of a rectangle.
package ly.img.android.pesdk.backend.model.constant

import android.graphics.RectF

enum class RectEdge {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT,
    TOP,
    LEFT,
    RIGHT,
    BOTTOM;

    /** The corner or side across the rectangle: TOP_LEFT <-> BOTTOM_RIGHT, LEFT <-> RIGHT ... */
    fun opposite(): RectEdge = when (this) {
        TOP_LEFT -> BOTTOM_RIGHT
        TOP_RIGHT -> BOTTOM_LEFT
        BOTTOM_RIGHT -> TOP_LEFT
        BOTTOM_LEFT -> TOP_RIGHT
        TOP -> BOTTOM
        LEFT -> RIGHT
        RIGHT -> LEFT
        BOTTOM -> TOP
    }

    /** The x of this corner or side on [rect]; a top or bottom side gives the centre x. */
    fun getPosX(rect: RectF): Float = when (this) {
        TOP_LEFT, BOTTOM_LEFT, LEFT -> rect.left
        TOP_RIGHT, BOTTOM_RIGHT, RIGHT -> rect.right
        TOP, BOTTOM -> rect.centerX()
    }

    /** The y of this corner or side on [rect]; a left or right side gives the centre y. */
    fun getPosY(rect: RectF): Float = when (this) {
        TOP_LEFT, TOP_RIGHT, TOP -> rect.top
        BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM -> rect.bottom
        LEFT, RIGHT -> rect.centerY()
    }
}
