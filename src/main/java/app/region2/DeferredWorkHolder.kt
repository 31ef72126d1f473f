/*
 * Wraps a single DeferredWorker, exposed read-only as setRegionDeferredWork.
 */
package app.region2

import app.deferredwork.DeferredWorker

internal class DeferredWorkHolder(
    val setRegionDeferredWork: DeferredWorker,
)
