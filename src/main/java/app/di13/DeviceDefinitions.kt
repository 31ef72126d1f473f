/*
 * Builds one dependency per call, picking the type by definitionId; Koin calls it with the
 * resolving scope and the call's parameters. Most branches take their constructor arguments from
 * that scope, and no branch reads the parameters. Branch 3 instead reaches into the scope named
 * after InstructionsScreenDeps, creating that scope if needed. Every branch constructs a new
 * object on each call.
 */
package app.di13

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import org.koin.android.ext.koin.androidContext
import app.banner.api.BannerSource
import app.banner.state.BannerState
import app.mvi.EffectHandler
import org.koin.core.scope.Scope
import app.instructions.AppContextHolder
import app.instructions.InstructionsScreenDeps
import kotlinx.serialization.json.Json
import app.logging.Logger2
import org.koin.core.parameter.ParametersHolder
import precache.domain.MarkBannerAsCachedUseCase
import app.preferences.AppPreference
import org.koin.core.qualifier.TypeQualifier as ScopeQualifier
import app.challenge.action.ChallengeEffect
import remote.api.RequestSender
import app.schedule.ExitSideEffect
import app.schedule.PaymentRegistrationDeepLinks
import schedule.ScheduleState
import app.screens.ParameterMatcher
import app.challenge.sideeffect.ChargeChallengeSideEffect
import app.store.JetpackStatefulStore
import app.stub.PlaceholderImpl
import usecase.GetCurrentUserIdUseCase

/** Dependency definitions, the one to build is picked by [definitionId]. */
class DeviceDefinitions(val definitionId: Int) : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    // Ids 0 and 6 both yield ExitSideEffect. Any id outside 0 to 8, such as 9 or -1, falls through
    // to a new ScheduleState.
    when (this.definitionId) {
      0 -> return ExitSideEffect()
      1 -> {
        val context: Context = scope.androidContext()
        val placeholder = PlaceholderImpl()
        // Each of these casts throws if getSystemService returns null, so this branch fails on a
        // device that lacks the service.
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return placeholder
      }
      2 -> return BannerState(emptyList(), "Banner")
      3 -> {
        // Both dependencies come from the scope of InstructionsScreenDeps, created on first use.
        val storeRegistry = scope.getKoin()
        val storeScopeId = InstructionsScreenDeps::class.java.name
        val store: JetpackStatefulStore<*, *, *> = (storeRegistry.getScopeOrNull(storeScopeId)
            ?: storeRegistry.createScope(storeScopeId, ScopeQualifier(InstructionsScreenDeps::class), null))
          .get(JetpackStatefulStore::class, null, null)
        // This is the same id as storeScopeId, so the lookup reuses the scope that the store
        // lookup found or created instead of making a second one.
        val holderScopeId = InstructionsScreenDeps::class.java.name
        val holderRegistry = scope.getKoin()
        val contextHolder: AppContextHolder = (holderRegistry.getScopeOrNull(holderScopeId)
            ?: holderRegistry.createScope(holderScopeId, ScopeQualifier(InstructionsScreenDeps::class), null))
          .get(AppContextHolder::class, null, null)
        return InstructionsScreenDeps(store, contextHolder)
      }
      4 -> return MarkBannerAsCachedUseCase(
        scope.get(BannerSource::class, null, null),
        scope.get(GetCurrentUserIdUseCase::class, null, null)
      )
      5 -> {
        val deepLinks: PaymentRegistrationDeepLinks = scope.get(PaymentRegistrationDeepLinks::class, null, null)
        val requestSender: RequestSender = scope.get(RequestSender::class, null, null)
        // EffectHandler is looked up by its raw class, so the ChallengeEffect type argument is
        // assumed and never checked at runtime.
        val effectHandler: EffectHandler<ChallengeEffect> = scope.get(EffectHandler::class, null, null)
        // The constructor takes requestSender before deepLinks, which is the reverse of the lookup
        // order above.
        return ChargeChallengeSideEffect(requestSender, deepLinks, effectHandler)
      }
      6 -> return ExitSideEffect()
      7 -> return ParameterMatcher(
        scope.get(Json::class, null, null),
        scope.get(Logger2::class, null, null)
      )
      // SharedPreferences must be registered in the resolving scope, or this get call fails.
      8 -> return AppPreference(
        scope.get(SharedPreferences::class, null, null)
      )
      else -> return ScheduleState()
    }
  }
}
