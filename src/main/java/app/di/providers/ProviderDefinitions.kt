package app.di.providers

import app.account.AccountEffect
import app.account.ManageAccountState
import app.analytics2.AnalyticsLoggerDecorator
import org.koin.core.qualifier.named
import app.mvi.Action
import app.profile.sideeffects.InitializeScreenSideEffect
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import challengelist.SpacingDecoration
import emailauth.RequestAuthorizationByEmailUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.R

/**
 * Definitions of app/alerts/ModuleDispatcher's modules; [id] picks the definition.
 * 9: the e-mail auth request, 22: the manage-account store, 23: the challenge media grid's spacing.
 */
class ProviderDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        9 -> RequestAuthorizationByEmailUseCase(scope.get(), scope.get())
        22 -> buildStore<Action, ManageAccountState, AccountEffect> {
            state = scope.get<ObservableState<ManageAccountState>>()
            events = scope.get<EventChannel<AccountEffect>>()
            actionQueue.addSideEffects(scope.get<InitializeScreenSideEffect>())
        }
        // The unnamed AnalyticsLogger (app.modules.CollapseFilter): each event to AppsFlyer and the app log.
        26 -> AnalyticsLoggerDecorator(listOf(scope.get(named("APPSFLYER_ANALYTIC")), scope.get(named("LEGACY_ANALYTIC_LOGGER"))))
        23 -> SpacingDecoration(scope.androidContext().resources.getDimensionPixelSize(R.dimen.spacing_8))
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}
