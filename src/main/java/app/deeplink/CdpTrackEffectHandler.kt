/*
 * Handles each ProcessCdpTrackLinks event by running the injected SuspendExecutor once, without
 * reading anything from the event.
 */
package app.deeplink

import app.main2.ProcessCdpTrackLinks
import app.storage.api.SuspendExecutor
import udf.composite.SideEffect

class CdpTrackEffectHandler(
    private val cdpTrackRepository: SuspendExecutor,
) : SideEffect<ProcessCdpTrackLinks> {

    override suspend fun handle(event: ProcessCdpTrackLinks) {
        cdpTrackRepository.execute()
    }

}
