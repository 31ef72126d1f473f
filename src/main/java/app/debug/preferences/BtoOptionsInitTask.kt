/*
 * run() invokes the creator's add-debug-banners use case once.
 */
package app.debug.preferences

class BtoOptionsInitTask(val creator: AppConfigPreferencesCreator) {
    suspend fun run() {
        creator.addDebugBannersUseCase()
    }
}
