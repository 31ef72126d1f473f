package popup

/**
 * The answer callback of a [ly.img.android.pesdk.ui.widgets.PopupMessageView]: it is told true when
 * the user confirms the popup (ok) and false when the popup is denied or closed.
 */
class ListenerWrapper(private val callback: (confirmed: Boolean) -> Unit) {
    fun onAnswer(confirmed: Boolean) {
        callback(confirmed)
    }
}
