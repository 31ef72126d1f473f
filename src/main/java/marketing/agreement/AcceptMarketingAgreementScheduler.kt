/*
 * Deferred worker that enqueues a one-time AcceptMarketingAgreementWorker run when given a
 * MarketingAgreementAction argument. The run waits for a connected network and is queued as unique
 * work, so a newer request supersedes a pending one.
 */
package marketing.agreement

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.deferredwork.DeferredWorker
import app.work.WorkManagerProvider
import marketing.action.MarketingAgreementAction
import us.calrivo.marketing.agreement.data.AcceptMarketingAgreementWorker

internal class AcceptMarketingAgreementScheduler(
    private val workManagerProvider: WorkManagerProvider
) : DeferredWorker {

    override suspend fun run(args: DeferredWorker.Args) {
        // Any other argument type fails with IllegalArgumentException before anything is enqueued.
        require(args is MarketingAgreementAction) { "Unknown argument type $args" }
        val request = OneTimeWorkRequest.Builder(AcceptMarketingAgreementWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).build()
        // REPLACE under this fixed name cancels any existing request with the same name before
        // queuing the new one.
        workManagerProvider.getWorkManager().enqueueUniqueWork(
            "accept_marketing_agreement",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }
}
