package app.navigation3

import api.ApiClient
import app.store.JetpackStatefulStore
import base.ViewModelBase
import org.koin.core.qualifier.named
import settings.AppSettings
import tracking.AnalyticsTracker
import user.UserStorage

/**
 * Exposes scope-injected dependencies as lazy properties; each one is resolved on first access,
 * not at construction.
 */
class ServiceLocator : ViewModelBase() {
    val appSettings by scope.inject<AppSettings>()
    /**
     * The two stores share a type, so only the named qualifier tells them apart.
     */
    val videosStore by scope.inject<JetpackStatefulStore<*, *>>(named("VIDEOS_STORE"))
    val challengesStore by scope.inject<JetpackStatefulStore<*, *>>(named("CHALLENGES_STORE"))
    /**
     * Unqualified, so it resolves whatever unnamed store binding the scope provides.
     */
    val remoteConfig by scope.inject<JetpackStatefulStore<*, *>>()
    val apiClient by scope.inject<ApiClient>()
    val analyticsTracker by scope.inject<AnalyticsTracker>()
    val userRepository by scope.inject<UserStorage>()
}
