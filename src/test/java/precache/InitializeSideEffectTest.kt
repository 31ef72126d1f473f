/*
 * Drives InitializeSideEffect with the real reducer, banner use case and header generator. These
 * are fed by an in-memory banner source, a session list naming user-5, fixed install ids and a
 * fixed clock. The source records the user id of each snapshot request and returns banners b1 and
 * b2. Handling InitializeAction once must request user-5's snapshot, put b1 into bannerToCache and
 * fill the header map. That map must hold the user id and the DRM install id, while the header
 * whose id lookup returns null is left out.
 */
package precache

import app.api2.SuspendCall
import app.banner.api.BannerSource
import app.banner3.HttpHeaderValues
import app.mvi.StateHolder
import app.repository.api.ActionHandler
import app.repository.api.InstantProvider
import app.session.SessionEntity
import banner.model.BtoBanner
import dalnolor.DalnoLorAction
import dalnolor.DalnoLorReducer
import dalnolor.DalnoLorState
import dalnolor.InitializeAction
import device.DeviceInfoEntity
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import precache.domain.GetBannersToCacheUseCase
import ui.state.DefaultRequestHeaders
import ui.tasks.GenerateBtoHeadersUseCase
import udf.composite.ActionDispatcher
import us.calrivo.entity.AppInfoEntity
import usecase.GetCurrentUserIdUseCase

/**
 * Precaching starts with the signed-in user's first uncached banner, carried in state together
 * with the request headers that are known (an unknown install id is left out).
 */
class InitializeSideEffectTest {

    /**
     * Plain var holder; reducer output written through the dispatcher is read back from current.
     */
    private class Holder(var current: DalnoLorState) : StateHolder<DalnoLorState> {
        override fun getState() = current
        override fun setState(newState: DalnoLorState) { current = newState }
        override fun update(update: (DalnoLorState) -> DalnoLorState) { current = update(current) }
    }

    /**
     * All banners share the user and other fields; only the id and the url built from it differ,
     * so choosing b1 over b2 depends on list order.
     */
    private fun banner(id: String) = BtoBanner(
        id = id, userId = "user-5", displayDate = LocalDate(2026, 12, 14), duration = 5.seconds,
        url = "https://cdn.test/$id.mp4", fetchedAt = Instant.fromEpochSeconds(1_765_000_000), version = 1,
    )

    @Test
    fun firstUncachedBannerOfTheUserGoesToStateWithKnownHeaders() = runBlocking {
        // Collects the userId argument of each fetchBannerSnapshot call; a null entry would mean
        // the use case asked without a user.
        val askedFor = ArrayList<String?>()
        val banners = object : BannerSource {
            override suspend fun updateBanner(userId: String?, bannerId: String) = Unit
            override suspend fun fetchBannerTabs(userId: String?) = Unit
            override suspend fun fetchBannerSnapshot(userId: String?): List<BtoBanner> {
                askedFor += userId
                return listOf(banner("b1"), banner("b2"))
            }
            // The remaining source methods give fixed answers; the assertions depend only on
            // fetchBannerSnapshot.
            override suspend fun hasNoValidBanner(userId: String?) = false
            override suspend fun getEligibleBanner(userId: String?): BtoBanner? = null
        }
        val sessions = object : ActionHandler {
            override suspend fun handle(): List<SessionEntity> = listOf(SessionEntity("a", "r", "user-5"))
            override suspend fun process(session: SessionEntity) = Unit
            override fun run() = Unit
        }
        // One instance is shared by the banner use case and the header generator, so both resolve
        // user-5 from the same session list.
        val userId = GetCurrentUserIdUseCase(sessions)
        // Starts with no banner to cache and empty collections, so every value checked afterwards
        // was written by the side effect.
        val holder = Holder(DalnoLorState(null, emptySet(), emptyMap(), "precache"))
        // The header generator takes its install ids from injected suspend calls: one returns null
        // and the other returns drm-3, and the assertions expect only drm-3 in the map.
        val sideEffect = InitializeSideEffect(
            stateUpdater = ActionDispatcher<DalnoLorState, DalnoLorAction>(holder) { action -> DalnoLorReducer()(this, action) },
            getBannersToCacheUseCase = GetBannersToCacheUseCase(banners, userId),
            generateBtoHeadersUseCase = GenerateBtoHeadersUseCase(
                HttpHeaderValues(DefaultRequestHeaders()),
                appsflyerInstallId = SuspendCall { null },
                drmInstallId = SuspendCall { "drm-3" },
                appInfoEntity = AppInfoEntity(flavor = AppInfoEntity.Flavor.PROD, appType = "main", appName = "Calrivo"),
                getCurrentUserIdUseCase = userId,
                deviceInfoEntity = DeviceInfoEntity(brand = "Pixel", platformVersion = "15", model = "P9"),
                currentTimeService = object : InstantProvider {
                    // A fixed clock, so anything the generator derives from the current time is
                    // the same on every run.
                    override fun get() = Instant.fromEpochSeconds(1_765_000_100)
                },
            ),
        )

        // Awaited inside runBlocking, so state is final when the assertions run.
        sideEffect.handle(InitializeAction)

        // Exactly one snapshot request, made with the session's user id.
        assertEquals(listOf<String?>("user-5"), askedFor)
        assertEquals("b1", holder.current.bannerToCache?.id)
        assertEquals("user-5", holder.current.headers["X-Nuts-User-Id"])
        assertEquals("drm-3", holder.current.headers["X-Nuts-Installation-Token"])
        // A null install id leaves its key out of the map entirely rather than storing an empty
        // value.
        assertFalse("X-Nuts-Appsflyer-Id" in holder.current.headers)
    }
}
