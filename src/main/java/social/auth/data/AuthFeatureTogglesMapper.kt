/*
 * Turns the auth feature toggles response into its entity, copying its one flag; a null response
 * throws IllegalArgumentException.
 */
package social.auth.data

import app.auth.entity.AuthFeatureTogglesEntity
import us.calrivo.auth.data.model.AuthFeatureTogglesResponse

internal class AuthFeatureTogglesMapper : (AuthFeatureTogglesResponse?) -> AuthFeatureTogglesEntity {
    override fun invoke(response: AuthFeatureTogglesResponse?) =
        AuthFeatureTogglesEntity(showUnsubscribeEmail = requireNotNull(response).showUnsubscribeEmail)
}
