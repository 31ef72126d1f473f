/*
 * Immutable UI state whose derived fields are recomputed together whenever a new loading result
 * arrives.
 */
package content.region

import app.mvi.UiState
import app.region.RegionEntity
import app.session.Result

data class ContentRegionState(
    val loadingState: Result<List<RegionEntity>>,
    val selectedRegion: RegionEntity?,
    val searchFieldValue: String,
    val regionsToShow: List<RegionEntity>,
    val screenName: String,
) : UiState {

    /**
     * Takes selectedRegion from the new result as the first loaded region flagged selected, or
     * null if none is. On any non-Success result regionsToShow becomes empty, while
     * searchFieldValue and screenName are kept.
     */
    fun withLoadingState(loadingState: Result<List<RegionEntity>>): ContentRegionState {
        return copy(
            loadingState = loadingState,
            selectedRegion = loadingState.getOrNull()?.firstOrNull { it.selected },
            regionsToShow = (loadingState as? Result.Success)?.content ?: emptyList()
        )
    }
}
