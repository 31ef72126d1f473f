/*
 * Implements ValueResolver on top of RegionApi: resolve fetches the regions and maps each one to a
 * RegionEntity, and resolveWith sends the chosen region string back to the API.
 */
package app.region.data

import app.input.api.ValueResolver
import apiprocessor.ApiResultProcessor
import app.region.RegionEntity
import region.api.RegionApi
import us.calrivo.content.region.data.model.ContentRegionsResponse
import us.calrivo.content.region.data.model.UpdateRegionRequestBody

internal class ContentRegionRepositoryImpl(
    private val apiResultProcessor: ApiResultProcessor,
    private val api: RegionApi
) : ValueResolver {

    override suspend fun resolve(): Any? {
        // A null response body is treated as an empty region list, and emptyList() is the fallback
        // handed to apiResultProcessor.
        return apiResultProcessor.processAndMap(
            api.getRegions(),
            { (it ?: ContentRegionsResponse(emptyList())).regions.map { r -> RegionEntity(r.id, r.name, r.selected) } },
            emptyList()
        )
    }

    override suspend fun resolveWith(selectedRegion: String) {
        api.setRegion(
            UpdateRegionRequestBody(selectedRegion)
        )
    }

}
