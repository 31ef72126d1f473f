/*
 * User inputs on the gender survey screen: a gender pick, dismiss, next and back.
 */
package survey

import app.mvi.Action
import us.calrivo.entity.Gender

sealed class GenderScreenIntent : Action {
  data class GenderListItemClicked(val item: Gender) : GenderScreenIntent()
  object DismissIntent : GenderScreenIntent()
  object NextIntent : GenderScreenIntent()
  object BackIntent : GenderScreenIntent()
}
