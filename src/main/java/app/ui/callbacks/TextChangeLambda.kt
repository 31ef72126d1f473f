/*
 * Handles one argument, with caseIndex choosing how to treat it. Index 0 treats it as the new
 * search text and sends it as a search event. Any other index treats it as an
 * AlertDialogFragment.Builder and sets its title and two buttons; an argument of the wrong type
 * throws ClassCastException.
 */
package app.ui.callbacks

import app.content.region.SendActionAction
import app.alerts.AlertDialogFragment
import app.search3.Search as SearchQueryChanged
import app.store.StoreLambda
import us.calrivo.R
import kotlin.Unit
import kotlin.jvm.functions.Function1

class TextChangeLambda(
    private val sendAction: StoreLambda,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val query = value as String
                sendAction(SearchQueryChanged(query))
            }
            else -> {
                val builder = value as AlertDialogFragment.Builder
                builder.setTitleRes(R.string.flash_light_dialog_title)
                builder.addButtonRes(
                    R.string.flash_light_dialogue_cancel_button,
                    {},
                )
                // The cancel button's action does nothing, while this button invokes
                // SendActionAction with case 3 each time it is pressed.
                builder.addButtonRes(
                    R.string.flash_light_dialogue_go_to_settings_button,
                    { SendActionAction(sendAction, 3)() },
                )
            }
        }
    }
}
