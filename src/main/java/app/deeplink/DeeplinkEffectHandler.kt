/*
 * Runs the startup sequence for an Initialize action. It loads device info, server settings, API
 * settings and session data, clears the video cache and sets the analytics user id. Banners are
 * checked only when there is no deep link, pending redirects are sent, and the shared
 * MainStoreState is then marked initialized.
 */
package app.deeplink

import analytics2.VideosCacheProvider
import app.main2.Initialize
import app.main2.MainStoreState
import app.main2.NavigationEvent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.api2.ApiCall
import app.repository.api.ActionHandler
import app.repository.api.SettingsLoader
import app.repository.api.DataLoader
import app.repository.api.ToggleState
import usecase.GetCurrentUserIdUseCase
import usecase.GetServerSettingsUseCase
import bto.view.usecase.FetchBtoUseCase
import domain.deviceinfo.DeviceInfoUseCase
import redirect.usecase.SendPendingRedirectsUseCase
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class DeeplinkEffectHandler(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
    private val deviceInfoUseCase: DeviceInfoUseCase,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
    private val videosCacheProvider: VideosCacheProvider,
    private val sessionStorage: ActionHandler,
    private val restrictionTokenPreferences: ToggleState,
    private val sessionRepository: DataLoader,
    private val analyticUserId: ApiCall,
    private val userIdUseCase: GetCurrentUserIdUseCase,
    private val fetchBtoUseCase: FetchBtoUseCase,
    private val sendPendingRedirectsUseCase: SendPendingRedirectsUseCase,
    private val apiSettingsRepository: SettingsLoader,
    private val stateObservable: StateHolder<MainStoreState>,
) : SideEffect<Initialize> {

    override suspend fun handle(action: Initialize) {
        // Each runSafely step swallows only CommonException, so later steps still run after one
        // fails; any other exception ends handle before initialized is set.
        runSafely { deviceInfoUseCase.execute() }
        if (canProceed()) {
            runSafely { getServerSettingsUseCase() }
        }
        runSafely { apiSettingsRepository.load() }
        runSafely { sessionRepository.load() }

        // These two calls are not wrapped, so a failure here ends handle early and the state stays
        // uninitialized.
        videosCacheProvider.getPersistence().clear()
        analyticUserId.fetch(userIdUseCase.execute())

        // Banner checks run only when the launch carries no deep link.
        if (!action.withDeepLink) performWithNextStepCheck()

        sendPendingRedirects()

        // Set last, after every earlier step has returned.
        stateObservable.update { it.copy(initialized = true) }
    }

    private suspend fun performWithNextStepCheck() {
        // Any failure while fetching or dispatching is ignored.
        runCatching {
            val next = fetchBtoUseCase.invoke()
            // The two checks are independent: one result can dispatch OpenBanner, PrecacheBanners,
            // both, or neither.
            if (next.suitableBanner != null) eventDispatcher.handleEffect(NavigationEvent.OpenBanner)
            if (next.hasBannersToCache) {
                eventDispatcher.handleEffect(NavigationEvent.PrecacheBanners)
            }
        }
    }

    private suspend fun canProceed(): Boolean {
        // True when the session storage result is empty or the toggle is on; for example, a
        // non-empty result with the toggle off yields false and skips server settings.
        return sessionStorage.handle().isEmpty() || restrictionTokenPreferences.isEnabled
    }

    private suspend fun runSafely(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CommonException) {
            // no-op
        }
    }

    private suspend fun sendPendingRedirects() {
        // Any failure is ignored.
        runCatching {
            sendPendingRedirectsUseCase.invoke()
        }
    }
}
