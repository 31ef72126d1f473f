package dialog

import androidx.fragment.app.Fragment
import app.extensions.showFragmentAlert

/** Shows the text [message] gives in the app's alert dialog, closed by its OK button. */
fun Fragment.showAlert(message: () -> String) = showFragmentAlert(javaClass.simpleName, "Message") {
    title = message()
    addButtonRes(android.R.string.ok) {}
}
