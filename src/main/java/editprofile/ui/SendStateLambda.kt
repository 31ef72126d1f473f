/*
 * Turns an integer kind into a no-argument callback that sends one fixed action through the store.
 */
package editprofile.ui

import app.feed.action.Refresh as HomeRefresh
import app.upload.UploadAction as MainAction
import app.store.StoreLambda
import app.support.SupportAction
import editprofile.EditProfileEvent

class SendStateLambda(
    val sendAction: StoreLambda,
    val kind: Int
) : () -> Unit {
    public override operator fun invoke(): Unit {
        // 0 saves, 1 navigates up, 2 refreshes; any other kind, even a negative one, sends a plain
        // support click.
        when (kind) {
            0 -> sendAction(EditProfileEvent.OnSaveClicked)
            1 -> sendAction(MainAction.NavigateUp)
            2 -> sendAction(HomeRefresh)
            else -> sendAction(SupportAction.PlainClick)
        }
    } // invoke
}
