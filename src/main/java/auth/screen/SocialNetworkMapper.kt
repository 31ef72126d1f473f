/*
 * Maps each of the three SocialNetworks cases onto one SocialNetwork, with no else branch.
 */
package auth.screen

import us.calrivo.auth.controller.auth.method.SocialNetwork
import us.calrivo.auth.domain.entity.SocialNetworks

fun SocialNetworks.toSocialNetwork(): SocialNetwork =
    when (this) {
        SocialNetworks.Vk -> SocialNetwork.VKAuth
        SocialNetworks.Google -> SocialNetwork.GoogleAuth
        SocialNetworks.Facebook -> SocialNetwork.FacebookAuth
    }
