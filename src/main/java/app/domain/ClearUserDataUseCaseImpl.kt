package app.domain

import app.api2.ApiCall
import app.config2.AppConfig
import app.paymentmethod.api.PaymentMethodCallbacks
import app.payments.PaymentMethodState
import app.repository.api.VideoRepository2
import app.tablayout.events.TabAnalytics
import app.usecase.ClearUserDataUseCase
import app.work.WorkManagerProvider
import eventing.Store

class ClearUserDataUseCaseImpl(
    private val simpleMediaStorage: VideoRepository2,
    private val postSimpleVideoNotification: TabAnalytics,
    private val defaultPaymentMethodStorage: PaymentMethodCallbacks,
    private val clearProfileCache: suspend () -> Unit,
    private val analyticUserId: ApiCall,
    private val paymentMethodStateObservable: Store<PaymentMethodState>,
    private val workManagerProvider: WorkManagerProvider,
    private val appConfig: AppConfig
) : ClearUserDataUseCase {

    override suspend fun invoke() {
        // Clear default payment method
        defaultPaymentMethodStorage.onCancel()
        // Publishes an empty state once the stored default is cleared, so observers stop seeing the
        // old method.
        paymentMethodStateObservable.setState(PaymentMethodState())

        // Remove all videos
        val videos = simpleMediaStorage.query(VideoRepository2.AllVideosQuery)
        // A notification is posted for each video before it is deleted, so the id is still backed
        // by a stored file.
        videos.forEach { video ->
            postSimpleVideoNotification.trackSingle(video.id)
            simpleMediaStorage.remove(video)
        }

        clearProfileCache()
        // Null clears the analytics user id.
        analyticUserId.fetch(null)
        val workManager = workManagerProvider.getWorkManager()
        // Run the work runnable on the work manager's task executor
        workManager.cancelAllWork()
        // The remote config is fetched again last, after all local state is cleared.
        appConfig.refresh()
    }

}
