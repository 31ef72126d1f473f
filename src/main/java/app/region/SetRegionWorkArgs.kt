/*
 * Carries the region id as the argument type for a DeferredWorker job.
 */
package app.region

import app.deferredwork.DeferredWorker

data class SetRegionWorkArgs(
    val regionId: String
) : DeferredWorker.Args
