package common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a short message from a screen's store to the user.
 */
class Messenger(private val context: Context) {

    fun show(@StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
