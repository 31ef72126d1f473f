package datalayer

import android.content.Context
import app.config2.AppConfig
import app.network.ApiResult
import app.repository.api.PushSettingsRepository
import org.junit.Assert.assertEquals
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.entity.PushSettingsStatusEntity
import app.network.api.ServerSettingsApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import us.calrivo.app.config.domain.entity.ConfigBoolValue

/**
 * What the start resolves from the data modules (started as the program starts Koin): the config, where debug preference entries win
 * over the remote defaults, the server settings API on the host the setting names, and the push status.
 */
@Config(sdk = [35])
class DataModulesTest : ProgramTest() {

    @Test
    fun startResolvesConfigAndServerSettings() = runBlocking {
        program.app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(ConfigBoolValue.DEBUG_MEASURE_STARTUP_TIME.name, true).commit()
        // The program's Koin lists: the light client is the network module case's (app.content.region.ModuleConfigurator).
        val koin = program.startKoin()

        val config = koin.get<AppConfig>()
        assertTrue(config.getBool(ConfigBoolValue.DEBUG_MEASURE_STARTUP_TIME))
        assertFalse(config.getBool(ConfigBoolValue.DEBUG_LEAK_CANARY_ENABLED))

        val settings = koin.get<ServerSettingsApi>().getServerSettings()
        assertTrue(settings is ApiResult.HttpError.HttpSuccess)
        assertTrue(server.requests.last().url.endsWith("/v2/settings"))

        // The push status the start reports: a change is reported once, then NOT_CHANGED.
        val push = koin.get<PushSettingsRepository>()
        assertEquals(PushSettingsStatusEntity.ENABLED, push.getPushSettings())
        assertEquals(PushSettingsStatusEntity.NOT_CHANGED, push.getPushSettings())
    }
}
