package us.calrivo.app.main

import app.config2.AppConfig
import app.deeplink.NavigationSideEffect
import app.eula.NextStartStepUseCase
import app.main2.NavigationEvent
import app.main2.ProcessDeeplink
import app.mvi.EffectHandler
import app.repository.api.ActionHandler
import app.repository.api.EulaStateRepository
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue
import us.calrivo.entity.EulaStateEntity
import us.calrivo.entity.navigation.NavigationDestination
import usecase.IsAuthorizedUseCase
import usecase.IsCurrentUserUseCase

/**
 * Where the main screen's store sends a deeplink once MainActivity has matched it to a
 * destination: the navigation event for each destination, the sign-in gate on root links, and the
 * terms of use before the feed.
 */
class DeeplinkRoutingTest {

    private val events = mutableListOf<NavigationEvent>()

    private fun router(userId: String?, eula: EulaStateEntity = EulaStateEntity.ACCEPTED): NavigationSideEffect {
        val sessions = object : ActionHandler {
            override suspend fun handle() =
                if (userId == null) emptyList() else listOf(SessionEntity("access", "refresh", userId))
            override suspend fun process(session: SessionEntity) = Unit
            override fun run() = Unit
        }
        val eulaStates = object : EulaStateRepository {
            override fun getEulaState(screenId: Int) = eula
            override fun getLatestEulaState(screenId: Int) = eula
        }
        val config = object : AppConfig {
            override fun getBool(key: ConfigBoolValue) = false
            override fun getLong(key: ConfigLongValue) = 3L
            override fun getString(key: ConfigStringValue) = ""
            override fun refresh() = Unit
        }
        val dispatcher = object : EffectHandler<NavigationEvent> {
            override suspend fun handleEffect(effect: NavigationEvent) {
                events += effect
            }
        }
        return NavigationSideEffect(
            dispatcher,
            IsAuthorizedUseCase(sessions),
            IsCurrentUserUseCase(sessions),
            NextStartStepUseCase(eulaStates, config),
        )
    }

    private fun NavigationSideEffect.open(vararg destinations: NavigationDestination) = runBlocking {
        destinations.forEach { handle(ProcessDeeplink(it)) }
    }

    @Test
    fun eachDestinationOpensItsScreen() {
        router(userId = "me").open(
            NavigationDestination.Video("v1"),
            NavigationDestination.Challenge("c1"),
            NavigationDestination.Profile("someone"),
            NavigationDestination.Profile("me"),
            NavigationDestination.ChallengeList,
            NavigationDestination.ChallengeCreate,
            NavigationDestination.Camera,
            NavigationDestination.Settings,
            NavigationDestination.CanceledSocialAuth,
            NavigationDestination.None,
        )
        assertEquals(
            listOf(
                NavigationEvent.OpenVideoViewScreen("v1"),
                NavigationEvent.OpenChallengeViewScreen("c1"),
                NavigationEvent.OpenUserViewScreen("someone"),
                NavigationEvent.OpenMyProfileScreen,
                NavigationEvent.OpenDiscoverScreen,
                NavigationEvent.OpenCreateChallengeScreen,
                NavigationEvent.OpenCaptureVideo,
                NavigationEvent.OpenSettingsScreen,
                NavigationEvent.ShowAuthWithResult,
            ),
            events,
        )
    }

    @Test
    fun aRootLinkWaitsForSignInAndTravelsWithTheSocialAuth() {
        val socialAuth = NavigationDestination.SocialAuth("code1", "google")
        router(userId = null).open(
            NavigationDestination.Settings,
            NavigationDestination.Video("v1"),
            socialAuth,
            socialAuth,
        )
        assertEquals(
            listOf(
                NavigationEvent.LoginForDeeplink(NavigationDestination.Settings),
                // Not a root link: it opens without signing in.
                NavigationEvent.OpenVideoViewScreen("v1"),
                NavigationEvent.StartSocialAuth(socialAuth, NavigationDestination.Settings),
                // The kept link is handed over once only.
                NavigationEvent.StartSocialAuth(socialAuth, null),
            ),
            events,
        )
    }

    @Test
    fun theFeedOpensOnlyOnceTheTermsAreAccepted() {
        router(userId = "me", eula = EulaStateEntity.UPDATED).open(NavigationDestination.Feed)
        router(userId = "me", eula = EulaStateEntity.ACCEPTED).open(NavigationDestination.Feed)
        assertEquals(listOf(NavigationEvent.OpenEula, NavigationEvent.OpenVideoFeed()), events)
    }
}
