/*
 * Describes a tab header as a literal string, a string resource id or a drawable resource id.
 */
package tablayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed interface TabHeader {

    data class StringHeader(

        val value: String

    ) : TabHeader

    data class TextHeader(

        @StringRes
        val stringRes: Int

    ) : TabHeader

    data class DrawableHeader(

        @DrawableRes
        val drawableRes: Int

    ) : TabHeader

}
