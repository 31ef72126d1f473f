package app.domain

import O4.d_2
import app.analytics.SetUserIdUseCase
import app.config.UserAppConfig
import app.paymentmethod.api.PaymentMethodRepositoryApi
import app.payments.PaymentMethodState
import app.storage.local.SimpleMediaStorage
import app.tablayout.events.TabAnalyticsUseCase
import app.di10.EnableTwoFARequiredAction
import app.usecase.ClearUserDataUseCase
import app.work.WorkManagerProvider
import eventing.Store

class ClearUserDataUseCaseImpl(
    private val simpleMediaStorage: SimpleMediaStorage,
    private val postSimpleVideoNotification: TabAnalyticsUseCase,
    private val defaultPaymentMethodStorage: PaymentMethodRepositoryApi,
    private val clearProfileCache: EnableTwoFARequiredAction.OnTfaRequiredActionRegister,
    private val analyticUserId: SetUserIdUseCase,
    private val paymentMethodStateObservable: Store<PaymentMethodState>,
    private val workManagerProvider: WorkManagerProvider,
    private val appConfig: UserAppConfig
) : ClearUserDataUseCase {

    override suspend fun invoke() {
        // Clear default payment method
        defaultPaymentMethodStorage.clear()
        // Publishes a zero state once the stored default is cleared, so observers stop seeing the
        // old method.
        paymentMethodStateObservable.setState(PaymentMethodState(0))

        // Remove all videos
        val videos = simpleMediaStorage.getMediaVideos(SimpleMediaStorage.AllVideosQuery)
        // A notification is posted for each video before it is deleted, so the id is still backed
        // by a stored file.
        videos.forEach { video ->
            postSimpleVideoNotification.postSimple(video.id)
            simpleMediaStorage.deleteVideo(video)
        }

        clearProfileCache()
        // Null clears the analytics user id.
        analyticUserId(null)
        val workManager = workManagerProvider()
        // Run the work runnable on the work manager's task executor
        workManager.d.d(d_2(workManager))
        // Logout runs last, after all local state is cleared.
        appConfig.logout()
    }

}
