/*
 * Builds a share link for the viewed profile when ShareProfileClick arrives: the id from the
 * successful content state goes to ShareLinkGenerator with the User link type, and the link is
 * sent as a ShareProfile effect. State is read but never updated.
 */
package otheruser.sideeffects

import app.session.getSuccessValue
import app.mvi.EffectHandler
import app.mvi.StateHolder
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import profile.otheruser.ShareProfileClick
import sharelink.ShareLinkGenerator
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.link.domain.entity.ShareLinkTypeEntity

class ShareUserSideEffect(
    private val stateObservable: StateHolder<OtherUserState>,
    private val eventDispatcher: EffectHandler<OtherUserEffect>,
    private val getShareLinkUseCase: ShareLinkGenerator,
) : SideEffect<ShareProfileClick> {

    override suspend fun handle(action: ShareProfileClick) {
        shareLinkUser()
    }

    private suspend fun shareLinkUser() {
        try {
            val userId = stateObservable.state.contentState.getSuccessValue().id

            val link = getShareLinkUseCase.createShareLink(userId, ShareLinkTypeEntity.User)

            eventDispatcher.handleEffect(OtherUserEffect.ShareProfile(link))
        } catch (exception: CommonException) {
            eventDispatcher.handleEffect(OtherUserEffect.ShowCommonError(exception))
        }
    }
}
