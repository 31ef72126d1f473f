/*
 * Runs the injected SuspendRunnable as WorkManager background work, reporting success when it
 * completes and failure when it throws CommonException.
 */
package us.calrivo.marketing.agreement.data

import suspend.SuspendRunnable
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent.inject
import us.calrivo.entity.exceptions.CommonException

class AcceptMarketingAgreementWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * Koin resolves this lazily on first access, so the lookup happens inside doWork.
     */
    private val agreementUseCase: SuspendRunnable by inject(SuspendRunnable::class.java)

    override suspend fun doWork(): Result {
        return try {
            agreementUseCase.run()
            Result.success()
        } catch (e: CommonException) {
            Result.failure()
        }
    }
}
