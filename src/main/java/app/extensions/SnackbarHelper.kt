/*
 * Shows a short message on a View. Both View extensions, and the two top-level wrappers that call
 * them, end in buildAndShow, which chooses the look by SnackbarType. INFO, SUCCESS and NEGATIVE
 * get a Material Snackbar whose own text is empty and whose layout hosts a ComposeView drawing
 * AppSnackbar inside AppTheme. DEBUG gets a plain Toast. The keyboard is closed first when the
 * type's hideKeyboard is set, and the duration is always LENGTH_SHORT.
 */
package app.extensions

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView
import app.snackbar.AppSnackbar
import app.snackbar.SnackbarVisualsCustom
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Composable snackbar
 */
fun View.show2(text: String, suitableTopView: View? = null, type: SnackbarType) {
    if (type.hideKeyboard) closeKeyboard()
    buildAndShow(
        duration = BaseTransientBottomBar.LENGTH_SHORT,
        view = this, suitableTopView = suitableTopView, text = text, type = type
    )
}

fun View.showStringRes(@StringRes textResId: Int, suitableTopView: View? = null, type: SnackbarType) {
    if (type.hideKeyboard) closeKeyboard()
    // The text is resolved with the view's own context before handing off, so the rest of the path
    // matches show2.
    val text = context.getString(textResId)
    buildAndShow(
        duration = BaseTransientBottomBar.LENGTH_SHORT,
        view = this, suitableTopView = suitableTopView, text = text, type = type
    )
}

@Suppress("KDocMissingDocumentation")
private fun buildAndShow(
    duration: Int,
    view: View,
    suitableTopView: View?,
    text: String,
    type: SnackbarType
) {
    when (type) {
        SnackbarType.INFO, SnackbarType.SUCCESS, SnackbarType.NEGATIVE -> {

            // The text is empty because the visible message is drawn by the Compose content, while
            // the Snackbar still supplies placement, timing and dismissal.
            val snackbar = Snackbar.make(view, "", duration)

            val composeView = ComposeView(view.context).apply {
                // Its own compose root, so it takes the app's theme here.
                setContent {
                    theme.AppTheme {
                    AppSnackbar(
                        SnackbarVisualsCustom(
                            text,
                            snackbarType = type
                        )
                    )
                    }
                }
            }
            val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
            // Clearing the background and padding leaves the Compose content as the whole visible
            // card.
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
            snackbarLayout.setPadding(0, 0, 0, 0)
            // Index 0 puts the ComposeView ahead of the layout's existing children.
            snackbarLayout.addView(composeView, 0)

            snackbar.apply {
                // anchored to suitable full-width view, if found
                suitableTopView?.let { setAnchorView(it) }
            }.show()

        }

        // Only a Toast is shown here, so suitableTopView and the Compose styling don't apply.
        SnackbarType.DEBUG -> {
            Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Shows the string resource [textResId] as a snackbar of [type] in [rootView], anchored to
 * [suitableTopView] when given.
 */
fun showResSnackbar(@StringRes textResId: Int, rootView: View, suitableTopView: View?, type: SnackbarType) =
    rootView.showStringRes(textResId, suitableTopView, type)

/**
 * Shows [text] (a title and subtitle joined into one message) as a snackbar of [type] in [rootView].
 */
fun showSnackbarWithTitleSubtitle(rootView: View, suitableTopView: View?, text: String, type: SnackbarType) =
    rootView.show2(text, suitableTopView, type)
