/*
 * Builds an alert dialog whose body AlertDialogBody draws inside a compose view. A caller passes a
 * Builder lambda to Builder.AlertDialogFactory.create, which fills a Builder with title, message,
 * buttons, key listener, cancel flag and link action. It then copies these and the three tracking
 * values onto a new fragment. When the view is created, the last and first stored buttons become
 * the two dialog actions, and each one dismisses the dialog before running its action. The key
 * listener is attached to the dialog once the view exists.
 */
package app.alerts

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.support2.ButtonLabel
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialogBody
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import ui.composeView

class AlertDialogFragment : DialogFragment() {
    /**
     * Filled only from the builder; when it is empty, onCreateView returns a compose view that
     * draws nothing.
     */
    val buttons: MutableList<Button> = ArrayList()
    var message: CharSequence? = null
    var title: String? = null
    var keyListener: DialogInterface.OnKeyListener? = null
    /**
     * AlertDialogFactory.create assigns these four lateinit values; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screenName: String
    lateinit var alertName: String
    lateinit var trackType: AlertTrack.TrackType
    lateinit var textLinkAction: (url: String) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            if (buttons.size > 0) {
                val button1 = buttons[0]
                // Worked case: with buttons [A, B], firstButton is B and the second action is A;
                // with [A] alone, firstButton is A and there is no second action; with [A, B, C],
                // B goes unused.
                val button2 = if (buttons.size > 1) button1 else null
                val button3 = buttons.last()
                val firstButton = ButtonLabel.StringTitle(button3.text) {
                    dismiss()
                    button3.action.invoke()
                }
                val secondAction = button2?.let { button ->
                    ButtonLabel.StringTitle(button.text) {
                        dismiss()
                        button.action.invoke()
                    }
                }
                AlertDialogBody(
                    title,
                    message,
                    firstButton,
                    secondAction,
                    screenName,
                    alertName,
                    trackType,
                    textLinkAction
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setOnKeyListener(keyListener)
        dialog?.setOnCancelListener(null)
    }

    class Builder(val context: Context) {
        var title: String? = null
        var message: CharSequence? = null
        val buttons: MutableList<Button> = ArrayList()
        var keyListener: DialogInterface.OnKeyListener? = null
        var cancelable = true

        var textLinkAction: (url: String) -> Unit = {}

        fun setTitleRes(@StringRes resId: Int) {
            title = context.getString(resId)
        }

        fun addButton(text: String, action: () -> Unit) {
            buttons.add(Button(text, action))
        }

        fun addButtonRes(@StringRes resId: Int, action: () -> Unit) {
            addButton(context.getString(resId), action)
        }

        fun setTextLink(@StringRes resId: Int, linkAction: (url: String) -> Unit = {}) {
            // getText keeps the resource's styled text, such as spans, which getString would drop.
            message = context.getText(resId)
            textLinkAction = linkAction
        }

        object AlertDialogFactory {
            fun create(
                context: Context,
                screenName: String,
                alertName: String,
                trackType: AlertTrack.TrackType,
                init: Builder.() -> Unit
            ): AlertDialogFragment {
                val builder = Builder(context)
                builder.init()

                val dialog = AlertDialogFragment()
                dialog.screenName = screenName
                dialog.alertName = alertName
                dialog.trackType = trackType
                dialog.title = builder.title
                dialog.keyListener = builder.keyListener
                dialog.message = builder.message
                dialog.isCancelable = builder.cancelable
                // The buttons are copied in insertion order, and that order decides the roles
                // traced in onCreateView.
                dialog.buttons.addAll(builder.buttons)
                dialog.textLinkAction = builder.textLinkAction
                return dialog
            }
        }
    }

    data class Button(
        val text: String,
        val action: () -> Unit
    )
}
