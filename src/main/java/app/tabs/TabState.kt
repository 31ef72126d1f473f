/*
 * Title string resource plus an optional icon drawable resource for one tab; the icon defaults to
 * null.
 */
package app.tabs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TabState(
    @StringRes val title: Int,
    @DrawableRes
    val icon: Int? = null
)
