/*
 * Reads the current screen metrics and font scale, and posts them only when they differ from the
 * last stored copy. handle builds the entity and compares it with the stored one. postDisplayInfo
 * sends it and then saves it, so the stored value follows the last posted metrics.
 */
package deviceinfo

import android.content.Context
import app.contract.Listener
import apiprocessor.ApiResultProcessor
import device.DisplayInfoEntity
import device.api.DeviceApi
import deviceinfo.storage.StorageDependencies
import us.calrivo.deviceinfo.data.model.DisplayInfoRequest

internal class DisplayInfoRepositoryImpl(
    private val deviceInfoApi: DeviceApi,
    private val displayInfoStorage: StorageDependencies,
    private val apiResultProcessor: ApiResultProcessor,
    private val context: Context,
) : Listener {

    override suspend fun handle() {
        // A null stored value never equals the new entity, so in that case handle always posts.
        val storedDisplayInfo: DisplayInfoEntity? = displayInfoStorage.displayInfoEntity

        val displayMetrics = context.resources.displayMetrics
        val configuration = context.resources.configuration

        val displayInfoEntity = DisplayInfoEntity(
            densityMultiplier = displayMetrics.density,
            fontScale = configuration.fontScale,
            screenWidthPx = displayMetrics.widthPixels,
            screenHeightPx = displayMetrics.heightPixels,
            screenDensityDpi = displayMetrics.densityDpi,
        )

        // != uses equals on DisplayInfoEntity. For example, a font scale change from 1.0 to 1.15
        // with the same pixels posts once, and later calls stay quiet until something changes
        // again.
        if (storedDisplayInfo != displayInfoEntity) {
            postDisplayInfo(displayInfoEntity)
        }
    }

    private suspend fun postDisplayInfo(displayInfoEntity: DisplayInfoEntity) {
        DisplayInfoRequest(displayInfoEntity)
            .let { deviceInfoApi.postDisplayInfo(it) }
            .let { apiResultProcessor.processAndDiscard(it) }

        // The entity is saved only after posting and processing. If either step throws, nothing is
        // stored, and the next handle tries again.
        displayInfoStorage.displayInfoEntity = displayInfoEntity
    }
}
