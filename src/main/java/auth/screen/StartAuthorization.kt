/*
 * Action carrying the SocialNetworks value to start authorization with.
 */
package auth.screen

import app.mvi.Action
import us.calrivo.auth.domain.entity.SocialNetworks

data class StartAuthorization(val socialNetwork: SocialNetworks) : Action
