/*
 * Supplies an ItemProvider's items by reading a string-array resource anew on each getItems call.
 */
package app.di.android

import android.content.Context
import app.alerts.ItemProvider
import us.calrivo.R

class StringListProvider(
    val context: Context,
) : ItemProvider {
    override fun getItems(): List<String> = context.resources
        .getStringArray(R.array.sign_up_birth_gender_values)
        .toList()
}
