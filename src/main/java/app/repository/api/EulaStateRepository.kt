package app.repository.api

import us.calrivo.entity.EulaStateEntity

/**
 * Repository responsible for EULA (End User License Agreement) state.
 */
interface EulaStateRepository {

    /**
     * Retrieves the EULA state for the given [screenId].
     *
     * @param screenId The identifier of the screen requesting the EULA state.
     */
    fun getEulaState(screenId: Int): EulaStateEntity?

    /**
     * Retrieves the latest EULA state for the given [screenId].
     *
     * @param screenId The identifier of the screen requesting the EULA state.
     */
    fun getLatestEulaState(screenId: Int): EulaStateEntity?
}
