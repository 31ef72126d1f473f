/*
 * A no-argument callback that sends one fixed action chosen by kind: 0 and 2 hand the sender to
 * sendAgreementsAction and sendWebViewAction and return their results, 1, 3 and 4 send BackClick,
 * a paging refresh and DismissClick and return Unit, and any other kind sends ShareProfileClick.
 */
package app.agreement.ui

import app.store.StoreLambda
import app.ui.events.BackClick
import app.modules.DismissClick
import app.modules.Paging
import app.paging.PagingAction
import profile.otheruser.ShareProfileClick
import us.calrivo.auth.agreement.ui.sendAgreementsAction
import us.calrivo.webview.ui.sendWebViewAction

class AgreementsActionLambda(private val sendAction:StoreLambda, private val kind:Int) :
  ()->Any? {

  override operator fun invoke() : Any? {
    return when (this.kind) {
      0 -> sendAgreementsAction(sendAction)
      1 -> {
        sendAction(BackClick)
        Unit
      }
      2 -> sendWebViewAction(sendAction)
      3 -> {
        sendAction(Paging(PagingAction.Refresh))
        Unit
      }
      4 -> {
        sendAction(DismissClick)
        Unit
      }
      else -> {
        sendAction(ShareProfileClick)
        Unit
      }
    }
  }
}
