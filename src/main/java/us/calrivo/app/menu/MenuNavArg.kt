/*
 * Parcelable navigation argument holding menu items, each a string id with label and icon resource
 * ids.
 */
package us.calrivo.app.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MenuNavArg(
    val items: ArrayList<MenuItem>
) : Parcelable {
    @Parcelize
    class MenuItem(
        val id: String,
        val labelRes: Int,
        val iconRes: Int,
    ) : Parcelable
}
