/*
 * A one-argument callback that casts its value by kind and sends it to the store as a birth date,
 * an email input or a search.
 */
package editprofile.ui

import content.region.SearchAction
import app.store.StoreLambda
import auth.email.InputAuthEmail
import editprofile.EditProfileEvent
import kotlinx.datetime.LocalDate
import kotlin.jvm.functions.Function1

class SendTextLambda(
    val sendAction: StoreLambda,
    val kind: Int
) : Function1<Any, Unit> {
    public override operator fun invoke(value: Any): Unit {
        // A value of the wrong type throws ClassCastException; kinds other than 0 and 1 expect a
        // String.
        when (kind) {
            0 -> sendAction(EditProfileEvent.OnDayOfBirthChanged(value as LocalDate))
            1 -> sendAction(InputAuthEmail(value as String))
            else -> sendAction(SearchAction(value as String))
        }
    } // invoke
}
