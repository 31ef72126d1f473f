/*
 * Applies a verification answer to app state once sign-in has returned tokens. The restriction
 * flag is written first, because the session's user id and the profile fetch both read it back
 * later. The session, deferred cleanup, payment caching, marketing consent, analytics id, profile
 * and config steps then run in this order. Only the payment caching step has its failure caught,
 * so an exception in any other step stops the steps after it.
 */
package app.auth.verification

import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import marketing.action.MarketingAgreementAction
import app.config2.AppConfig
import app.api2.ApiCall
import app.social.ViewStateHolder
import app.deferredwork.DeferredWorker
import deferred.upload.media.UploadVideoDeferredWork
import app.auth.entity.AuthMethod2
import app.auth.entity.VerificationAnswerEntity
import app.data.DataSource
import app.marketing.MarketingAgreementHolder
import app.repository.api.ActionHandler
import app.repository.api.ToggleState
import app.session.SessionEntity
import timer.ValueHolder
import us.calrivo.entity.DataFetchStrategy

class PerformVerificationUseCase(
    private val sessionStorage: ActionHandler,
    private val uploadVideoDeferredWork: DeferredWorker,
    private val cachePrimaryPaymentMethodUseCase: FetchCachingPaymentMethodUseCase,
    private val analyticUserId: ApiCall,
    private val tokenRestrictionPreferences: ToggleState,
    private val appConfig: AppConfig,
    private val postponedAcceptMarketingAgreementCache: ValueHolder<Boolean>,
    private val acceptMarketingAgreementUseCase: MarketingAgreementHolder,
    private val myProfileFeatureApi: DataSource,
    private val lastAuthMethodRepository: ViewStateHolder,
) {
    suspend operator fun invoke(
        verificationData: VerificationAnswerEntity,
        authMethod: AuthMethod2,
    ) {
        // A 2FA-pending login is marked as restricted here. The flag's value, read back below,
        // decides what the session stores and whether the profile is loaded.
        tokenRestrictionPreferences.isEnabled = verificationData.is2FARequired

        // Both tokens are always saved. The user id is stored only when the login is not
        // restricted, so a session waiting on 2FA holds tokens without a user.
        sessionStorage.process(
            SessionEntity(
                accessToken = verificationData.accessToken,
                refreshToken = verificationData.refreshToken,
                userId = if (!tokenRestrictionPreferences.isEnabled) {
                    verificationData.userId
                } else {
                    null
                },
            )
        )

        uploadVideoDeferredWork.run(UploadVideoDeferredWork.CleanupArguments)
        // Failures while caching the payment method are ignored
        runCatching { cachePrimaryPaymentMethodUseCase() }

        // A postponed marketing consent is applied only once the login is complete without 2FA,
        // then cleared so it is sent once; the last auth method is saved on every such login.
        if (!verificationData.is2FARequired && postponedAcceptMarketingAgreementCache.get() == true) {
            acceptMarketingAgreementUseCase.acceptMarketingAgreementDeferredWork.run(MarketingAgreementAction)
            postponedAcceptMarketingAgreementCache.clear()
        }
        if (!verificationData.is2FARequired) {
            lastAuthMethodRepository.setState(authMethod)
        }

        // The analytics id is set from userId even when 2FA is still pending, unlike the session's
        // user id.
        analyticUserId.fetch(verificationData.userId)

        // The profile is loaded remote-first only for unrestricted sessions.
        if (!tokenRestrictionPreferences.isEnabled) {
            myProfileFeatureApi.fetchData(DataFetchStrategy.REMOTE_FIRST)
        }

        // The config refresh runs last on every call that gets this far.
        appConfig.refresh()
    }
}
