/*
 * Holds one DeferredWorker, passed in and exposed unchanged.
 */
package app.marketing

import app.deferredwork.DeferredWorker

class MarketingAgreementHolder(
    val acceptMarketingAgreementDeferredWork: DeferredWorker,
)
