/*
 * One-off UI effects that the other-user screen emits for the view to carry out: dialogs, errors,
 * sharing, reporting and opening other screens. Several effects mirror OtherUserDestination cases
 * with the same payloads, such as OpenVideo and OpenChallenge.
 */
package profile.otheruser

import app.session.OtherUserEntity
import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.subscription.Subscription

sealed class OtherUserEffect : UiEffect {
    data class InitializeSubElements(val userId: String) : OtherUserEffect()
    data object OpenMyProfileScreen : OtherUserEffect()
    data class ReportOtherUser(val userId: String) : OtherUserEffect()
    data class ShareProfile(val link: String) : OtherUserEffect()
    data class ShowCommonError(val e: CommonException) : OtherUserEffect()
    data object ShowBlockUserDialog : OtherUserEffect()
    data object ShowUnblockUserDialog : OtherUserEffect()
    data object Back : OtherUserEffect()
    /**
     * isBlocked tells the view which way the block state changed, so one effect covers both block
     * and unblock success.
     */
    data class ShowBlockUserStateChangedSuccess(val isBlocked: Boolean) : OtherUserEffect()
    /**
     * Holds the same data as the Subscriptions destination under different names, user and
     * targetTab.
     */
    data class OpenSubscriptions(
        val user: OtherUserEntity,
        val targetTab: Subscription
    ) : OtherUserEffect()

    data class OpenVideo(val videoId: String, val userId: String) : OtherUserEffect()
    data class OpenChallenge(val challengeId: String) : OtherUserEffect()
}
