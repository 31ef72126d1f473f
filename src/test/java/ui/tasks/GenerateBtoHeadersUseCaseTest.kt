/*
 * Builds GenerateBtoHeadersUseCase from fixed inputs: one stored session, fixed install ids, fixed
 * app and device data, and a fixed clock. It calls the use case once and reads the resulting
 * header map by name.
 */
package ui.tasks

import app.api2.SuspendCall
import app.banner3.HttpHeaderValues
import app.repository.api.ActionHandler
import app.repository.api.InstantProvider
import app.session.SessionEntity
import device.DeviceInfoEntity
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.state.DefaultRequestHeaders
import us.calrivo.entity.AppInfoEntity
import usecase.GetCurrentUserIdUseCase

/**
 * The banner (BTO) request headers carry the signed-in user, both install ids, the platform and
 * the user's clock in whole seconds, under the app's header names.
 */
class GenerateBtoHeadersUseCaseTest {

    /**
     * One session, for user-42, so the current user id can only come from it.
     */
    private val sessions = object : ActionHandler {
        override suspend fun handle(): List<SessionEntity> = listOf(SessionEntity("access", "refresh", "user-42"))
        override suspend fun process(session: SessionEntity) = Unit
        override fun run() = Unit
    }

    /**
     * 1_700_000_001_900 ms is 1_700_000_001.9 s. The expected header 1700000001 shows the fraction
     * is dropped, not rounded up.
     */
    private val clock = object : InstantProvider {
        override fun get(): Instant = Instant.fromEpochMilliseconds(1_700_000_001_900)
    }

    @Test
    fun headersCarryUserInstallIdsPlatformAndTimeInSeconds() = runBlocking {
        val useCase = GenerateBtoHeadersUseCase(
            bannerHeadersRepository = HttpHeaderValues(DefaultRequestHeaders()),
            appsflyerInstallId = SuspendCall { "af-1" },
            drmInstallId = SuspendCall { "drm-7" },
            appInfoEntity = AppInfoEntity(flavor = AppInfoEntity.Flavor.PROD, appType = "main", appName = "Calrivo"),
            getCurrentUserIdUseCase = GetCurrentUserIdUseCase(sessions),
            deviceInfoEntity = DeviceInfoEntity(brand = "Pixel", platformVersion = "15", model = "P9"),
            currentTimeService = clock,
        )

        val headers = useCase()

        assertEquals("user-42", headers["X-Nuts-User-Id"])
        // drmInstallId feeds the installation token header, and the other id feeds the Appsflyer
        // header.
        assertEquals("drm-7", headers["X-Nuts-Installation-Token"])
        assertEquals("af-1", headers["X-Nuts-Appsflyer-Id"])
        // The platform header is the fixed value ANDROID, while the version header is taken from
        // the device data.
        assertEquals("ANDROID", headers["X-Nuts-Platform"])
        assertEquals("15", headers["X-Nuts-Platform-Version"])
        assertEquals("main", headers["X-Nuts-App-Type"])
        assertEquals("1700000001", headers["X-Nuts-User-Time"])
        // Nine headers in all; two of them are not checked by value here.
        assertEquals(9, headers.size)
    }
}
