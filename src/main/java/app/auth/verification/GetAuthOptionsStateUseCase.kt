package app.auth.verification

import entity.AuthMethod
import app.auth.entity.AuthOptionsState
import repository.LastAuthMethodRepository
import app.social.SessionRefresher
import app.social.TokenSource
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

class GetAuthOptionsStateUseCase(
    private val socialNetworksAvailabilityRepository: SessionRefresher,
    private val authFeatureTogglesRepository: TokenSource,
    private val lastAuthMethodRepository: LastAuthMethodRepository
) {

    suspend operator fun invoke(): AuthOptionsState {
        val list = socialNetworksAvailabilityRepository.refresh()
        // Email is always listed first and always enabled, whatever the refreshed list returns,
        // even an empty one.
        val enabledAuthMethods = listOf(AuthMethod.EmailAuthMethod) + list
        val authFeatureToggles = authFeatureTogglesRepository.fetchToken()
        // The unsubscribe option starts unchecked when shown; otherwise it is hidden entirely.
        val authUnsubscribeStateEntity = if (authFeatureToggles.showUnsubscribeEmail) {
            AuthUnsubscribeStateEntity.UNCHECKED
        } else {
            AuthUnsubscribeStateEntity.HIDDEN
        }
        val lastAuthMethod = lastAuthMethodRepository.get()

        return AuthOptionsState(
            enabledAuthMethods = enabledAuthMethods,
            authUnsubscribeState = authUnsubscribeStateEntity,
            lastAuthMethodEntity = lastAuthMethod
        )
    }
}
