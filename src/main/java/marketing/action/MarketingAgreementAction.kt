package marketing.action

import app.deferredwork.DeferredWorker

/**
 * The argument that asks the deferred worker to send the marketing agreement once the user is
 * signed in.
 */
object MarketingAgreementAction : DeferredWorker.Args
