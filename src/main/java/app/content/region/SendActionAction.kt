/*
 * Maps an integer code to one fixed store action and sends it when invoked. Code 0 goes through
 * dispatchDismiss, codes 1 to 5 each send one named action, and any other code requests the next
 * page.
 */
package app.content.region

import app.paging.PagingAction
import app.settings.ContentRegionClick
import app.settings.LogOutClick
import app.store.StoreLambda
import app.users.Paging
import auth.pincode2.ChangeAlertVisibility
import Hn.OpenCountryPickDialog
import survey.GenderScreenIntent
import us.calrivo.app.content.region.dispatchDismiss

/**
 * Sends the fixed action selected by [type] through the store lambda.
 */
internal class SendActionAction(
    private val onDismissFun: StoreLambda,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        // This is the only case that goes through a helper instead of invoking the lambda
        // directly.
        0 -> dispatchDismiss(onDismissFun)
        1 -> onDismissFun.invoke(OpenCountryPickDialog)
        2 -> onDismissFun.invoke(ChangeAlertVisibility)
        3 -> onDismissFun.invoke(LogOutClick)
        4 -> onDismissFun.invoke(GenderScreenIntent.BackIntent)
        5 -> onDismissFun.invoke(ContentRegionClick)
        else -> onDismissFun.invoke(Paging(PagingAction.GetMore))
    }

}
