/*
 * Runs InitializeScreenSideEffect once on the Idle event with small in-memory fakes and collects
 * the navigation effects it sends. The scheduler fake keeps two counters that the side effect
 * reads and writes. The EULA fake returns one fixed state for any screen id, the config answers
 * false, 3 and an empty string for every key, and the clock is fixed. The tests check which screen
 * follows from the EULA state and how the counters change between a first start and a later one.
 */
package initializescreen

import app.banner4.Scheduler
import app.config2.AppConfig
import app.eula.NextStartStepUseCase
import app.mvi.EffectHandler
import app.repository.api.EulaStateRepository
import app.repository.api.InstantProvider
import app.repository.api.ResultHandler
import app.repository.api.SyncController
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue
import us.calrivo.entity.EulaStateEntity
import welcome.Idle
import welcome.NavigationEffect

/** The start-up step of the welcome screen: device-check counters, then the first screen. */
class InitializeScreenSideEffectTest {

    /**
     * Only the verification-method and reward-notify counts are kept, as `countdown` and
     * `launches`; the challenge count always reads 0 and writes to it are dropped.
     */
    private class Counters(var countdown: Int = 0, var launches: Int = 0) : Scheduler {
        override fun getChallengeAttemptCount() = 0
        override fun setChallengeAttemptCount(count: Int) = Unit
        override fun getVerificationMethodCount() = countdown
        override fun setVerificationMethodCount(count: Int) { countdown = count }
        override fun getRewardNotifyCount() = launches
        override fun setRewardNotifyCount(count: Int) { launches = count }
    }

    /**
     * Returns the same state for both queries and for any screen id.
     */
    private class Eula(val state: EulaStateEntity?) : EulaStateRepository {
        override fun getEulaState(screenId: Int) = state
        override fun getLatestEulaState(screenId: Int) = state
    }

    private object Config : AppConfig {
        override fun getBool(key: ConfigBoolValue) = false
        override fun getLong(key: ConfigLongValue) = 3L
        override fun getString(key: ConfigStringValue) = ""
        override fun refresh() = Unit
    }

    /**
     * Counts load calls and always reports loaded, so a test can check how many loads one start
     * asks for.
     */
    private class Sync : SyncController {
        var loads = 0
        override fun load() { loads++ }
        override fun isLoaded() = true
    }

    /**
     * Builds the side effect over the fakes, runs Idle to completion and returns the effects in
     * the order they were sent; the ResultHandler fake always answers false.
     */
    private fun run(eula: EulaStateEntity?, counters: Counters, sync: Sync = Sync()): List<NavigationEffect> {
        val effects = mutableListOf<NavigationEffect>()
        val sideEffect = InitializeScreenSideEffect(
            eventDispatcher = object : EffectHandler<NavigationEffect> {
                override suspend fun handleEffect(effect: NavigationEffect) { effects += effect }
            },
            nextStartStepUseCase = NextStartStepUseCase(Eula(eula), Config),
            deviceCheckPreference = counters,
            installationRepository = sync,
            currentTimeService = object : InstantProvider {
                override fun get() = Instant.fromEpochMilliseconds(1_700_000_000_000)
            },
            grannyRepository = object : ResultHandler {
                override suspend fun handle() = false
            },
        )
        // runBlocking waits for the whole handle call, so the effects and counters are final when
        // run returns.
        runBlocking { sideEffect.handle(Idle) }
        return effects
    }

    @Test
    fun firstStartPicksACountdownCountsTheLaunchAndGoesHomeOnceTheEulaIsAccepted() {
        val counters = Counters()
        val sync = Sync()

        val effects = run(EulaStateEntity.ACCEPTED, counters, sync)

        assertEquals(listOf(NavigationEffect.GoHome), effects)
        // The countdown starts at 0, and the first start sets a value that is checked only as a
        // range from 2 to 6.
        assertTrue(counters.countdown in 2..6)
        // The launch count goes from 0 to 1.
        assertEquals(1, counters.launches)
        // One start asks for exactly one load.
        assertEquals(1, sync.loads)
    }

    @Test
    fun laterStartsKeepTheCountdownAndSendAnUnacceptedEulaToTheEulaScreen() {
        val counters = Counters(countdown = 4, launches = 7)

        // UPDATED is not ACCEPTED, so the start leads to the EULA screen rather than home.
        val effects = run(EulaStateEntity.UPDATED, counters)

        assertEquals(listOf(NavigationEffect.GoToEula), effects)
        // A countdown already set to 4 is kept, while the launch count still rises from 7 to 8.
        assertEquals(4, counters.countdown)
        assertEquals(8, counters.launches)
    }
}
