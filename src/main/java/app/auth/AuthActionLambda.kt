package app.auth

import profile.otheruser.OtherUserDestination
import app.profile.otheruser.navigateTo
import app.session.OtherUserEntity
import app.store.StoreLambda
import auth.screen.StartAuthorization
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.ui.entity.subscription.Subscription

/**
 * A kind of 0 requires the payload to be a SocialNetworks; any other kind requires an
 * OtherUserEntity, or the cast throws.
 */
class AuthActionLambda(val kind: Int, val sendAction : StoreLambda,
    val payload : Any) : () -> Unit{

    override fun invoke() {
        if(kind == 0) {
            sendAction(StartAuthorization(payload as SocialNetworks))
        } else {
            // Opens the other user's subscriptions list on the subscribers tab.
            navigateTo(sendAction, OtherUserDestination.SubscriptionsDestination((payload as OtherUserEntity),
                Subscription.SUBSCRIBERS))
        }
    }
}
