/*
 * Opens the report screen for a clicked comment and then suspends for 200 milliseconds before
 * handle returns, holding its caller for that time.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.ReportClick
import app.mvi.EffectHandler
import kotlinx.coroutines.delay
import udf.composite.SideEffect

class ReportClickSideEffect(
    private val eventDispatcher: EffectHandler<CommentAction>
) : SideEffect<ReportClick> {
    override suspend fun handle(action: ReportClick) {
        eventDispatcher.handleEffect(CommentAction.OpenReportScreen(action.commentId))
        delay(200L)
    }
}
