/*
 * run() invokes the creator's clear-debug-banners use case and does nothing else.
 */
package app.debug.preferences

class BtoOptionsLoadTask(val creator: AppConfigPreferencesCreator) {
    suspend fun run() {
        creator.clearDebugBannersUseCase()
    }
}
