/*
 * Routes a click on a user. If the use case reports the id as the current user, a Reload effect is
 * emitted; otherwise an OpenOtherUser effect carries the id.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.OtherUserClick
import usecase.IsCurrentUserUseCase
import app.mvi.EffectHandler
import udf.composite.SideEffect

class OpenUserSideEffect constructor(
    private val isCurrentUserUseCase: IsCurrentUserUseCase,
    private val eventDispatcher: EffectHandler<CommentAction>
) : SideEffect<OtherUserClick> {

    override suspend fun handle(action: OtherUserClick) {
        val isCurrentUser = isCurrentUserUseCase.invoke(IsCurrentUserUseCase.Arguments(action.userId))
        when (isCurrentUser) {
            true -> eventDispatcher.handleEffect(CommentAction.Reload)
            false -> eventDispatcher.handleEffect(CommentAction.OpenOtherUser(action.userId))
        }
    }
}
