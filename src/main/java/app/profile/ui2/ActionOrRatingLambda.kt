/*
 * Holds the arguments for one of two composable calls and replays that call when invoked. The
 * first constructor sets key to 0 and fills the menu-item fields. The second sets key to 1 and
 * fills the rating fields.
 */
package app.profile.ui2

import androidx.compose.runtime.Composable
import rating.bar.RatingBar

// Re-runs either a menu item or the rating bar, chosen by [key].
class ActionOrRatingLambda {
    @Composable
    operator fun invoke() {
        // Any key other than 0 takes the rating branch. Fields of the branch that was not chosen
        // keep their defaults of zero and empty lambdas.
        when (key) {
            0 -> menuItem(
                title,
                drawableRes,
                onclick
            )

            else -> RatingBar(rating, offset, onRatingChange)
        }
    }

    constructor(
        title: Int,
        drawableRes: Int,
        onclick: () -> Unit,
        changedFlags: Int
    ) {
        key = 0
        this.title = title
        this.drawableRes = drawableRes
        this.onclick = onclick
        this.changedFlags = changedFlags
    }

    constructor(
        rating: Int,
        offset: Int,
        onRatingChange: (Int) -> Unit,
        changedFlags: Int
    ) {
        key = 1
        this.rating = rating
        this.offset = offset
        this.onRatingChange = onRatingChange
        this.changedFlags = changedFlags
    }

    /**
     * The default of 0 is always overwritten, because each constructor assigns key explicitly.
     */
    var key: Int = 0
    var title: Int = 0
    var drawableRes: Int = 0
    var onclick: () -> Unit = {}
    var changedFlags: Int = 0
    var rating: Int = 0
    var offset: Int = 0
    var onRatingChange: (Int) -> Unit = {}
}
