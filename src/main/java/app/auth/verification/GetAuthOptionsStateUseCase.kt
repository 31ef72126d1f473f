/*
 * Builds the auth options state from three sources: the available social networks, the auth
 * feature toggles and the last used auth method. Each source is read once per call, in that order,
 * and the results are combined into one AuthOptionsStateEntity.
 */
package app.auth.verification

import app.auth.entity.AuthMethod2
import app.auth.entity.AuthOptionsStateEntity
import app.social.ViewStateHolder
import app.social.SessionRefresher
import app.social.TokenSource
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

class GetAuthOptionsStateUseCase(
    private val socialNetworksAvailabilityRepository: SessionRefresher,
    private val authFeatureTogglesRepository: TokenSource,
    private val lastAuthMethodRepository: ViewStateHolder
) {

    suspend operator fun invoke(): AuthOptionsStateEntity {
        val list = socialNetworksAvailabilityRepository.getAvailableNetworksList()
        // Email always comes first, followed by the networks in the order returned.
        val enabledAuthMethods = listOf<AuthMethod2>(AuthMethod2.Email) + list
        val authFeatureToggles = authFeatureTogglesRepository.getFeatureToggles()
        // The unsubscribe option starts unchecked when the toggle is on; otherwise it is hidden.
        val authUnsubscribeStateEntity = if (authFeatureToggles.showUnsubscribeEmail) {
            AuthUnsubscribeStateEntity.UNCHECKED
        } else {
            AuthUnsubscribeStateEntity.HIDDEN
        }
        val lastAuthMethod = lastAuthMethodRepository.get()

        return AuthOptionsStateEntity(
            availableAuthMethods = enabledAuthMethods,
            unsubscribeState = authUnsubscribeStateEntity,
            lastAuthMethod = lastAuthMethod
        )
    }
}
