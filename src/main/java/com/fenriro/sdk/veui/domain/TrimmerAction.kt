/*
 * Four trimmer actions, each pairing a drawable icon with a string name resource. Named arguments
 * keep the two ids from being swapped.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import us.calrivo.R

/**
 * Declaration order is the order that values() and entries return.
 */
enum class TrimmerAction(
    @DrawableRes val iconResId: Int,
    @StringRes val nameResId: Int,
) {
    ROTATE(
        iconResId = R.drawable.ic_trimmer_rotate,
        nameResId = R.string.trimmer_action_rotate,
    ),
    SPLIT(
        iconResId = R.drawable.ic_trimmer_split,
        nameResId = R.string.trimmer_action_split,
    ),
    TRIM(
        iconResId = R.drawable.ic_trimmer_trim,
        nameResId = R.string.trimmer_action_trim,
    ),
    DELETE(
        iconResId = R.drawable.ic_trimmer_remove,
        nameResId = R.string.trimmer_action_delete,
    ),
}
