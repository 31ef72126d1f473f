/*
 * A no-argument callback that, for kind 0, sends StartAuthorization with the payload cast to
 * SocialNetworks; any other kind throws.
 */
package app.auth

import app.store.StoreLambda
import auth.screen.StartAuthorization
import us.calrivo.auth.domain.entity.SocialNetworks

class AuthActionLambda(val kind: Int, val sendAction : StoreLambda,
    val payload : Any) : () -> Unit{

    override fun invoke() {
        if(kind == 0) {
            sendAction(StartAuthorization(payload as SocialNetworks))
        } else {
            throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
