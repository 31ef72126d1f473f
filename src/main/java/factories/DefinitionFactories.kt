package factories

import app.auth.api.EmailAuthApi
import app.auth2.AuthChallengeApi
import app.data2.MemoryCache
import app.mvi.UiEffect
import app.network.api.TwoFactorPasswordApi
import app.network.api.UserBlockApi
import app.session.Result
import app.store.EventChannel
import app.store.ObservableState
import app.verification.TwoFaApi
import app.verification.VerificationAuthApi
import auth.AuthApi
import auth.eventhandler.AuthMethodSelectionViewModel
import auth.screen.MethodSelectionReducer
import auth.screen.MethodSelectionState
import auth.sideeffect.AuthorizeWithCodeSideEffect
import auth.sideeffect.EventForwardSideEffect
import auth.sideeffect.StartAuthorizationSideEffect
import deviceinfo.DisplayInfoRepositoryImpl
import deviceinfo.storage.StorageDependencies
import domain.deviceinfo.DeviceInfoUseCase
import email.add.data.EmailAddApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import us.calrivo.navigation.AuthMethodSelectionNavArgs

// Koin definition bodies of app.functions.DefinitionLambda's module cases 3 (device info), 5 (the
// API services) and 6 (the auth method selection scope); each class's kind picks the definition.

/** The API services all come from the Retrofit bound as "LightRetrofit". */
private fun Scope.lightRetrofit(): Retrofit = get(named("LightRetrofit"))

/** The device info use case, the email auth API and the social login side effect. */
class DeviceInfoFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // Device info changes, display info and the installing store's name.
        9 -> DeviceInfoUseCase(scope.get(), scope.get(), scope.get())
        10 -> scope.lightRetrofit().create(EmailAuthApi::class.java)
        12 -> AuthorizeWithCodeSideEffect(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The email adding API and the auth method selection reducer. */
class EmailAddFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        7 -> scope.lightRetrofit().create(EmailAddApi::class.java)
        9 -> MethodSelectionReducer()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The display info sender, the auth challenge API and the social authorization side effect. */
class ListenerFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // Posts the display metrics when they changed since the last post.
        10 -> DisplayInfoRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.androidContext())
        11 -> scope.lightRetrofit().create(AuthChallengeApi::class.java)
        13 -> StartAuthorizationSideEffect(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("postponed_accept_marketing_agreement_cache")),
            scope.get(),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The display info storage, the verification API and the auth screen's event channel. */
class StorageFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // Keeps the last posted display info in the preferences as JSON.
        9 -> StorageDependencies(scope.get(), scope.get())
        10 -> scope.lightRetrofit().create(VerificationAuthApi::class.java)
        12 -> EventChannel<UiEffect>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The store id cache, the social network auth API and the back press side effect. */
class StoreIdCacheFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // The installing store's name, kept for the life of the process.
        10 -> MemoryCache<String>()
        11 -> scope.lightRetrofit().create(AuthApi::class.java)
        13 -> EventForwardSideEffect(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The 2FA API and the auth method selection screen's state. */
class TwoFaFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.lightRetrofit().create(TwoFaApi::class.java)
        // The screen starts loading its auth options.
        12 -> ObservableState(MethodSelectionState(Result.Loading, "AuthMethodSelection", false))
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The 2FA password API and the auth method selection view model. */
class TwoFactorPasswordFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        10 -> scope.lightRetrofit().create(TwoFactorPasswordApi::class.java)
        // The screen's navigation arguments are the first parameter; the support store is the one
        // named "SUPPORT_STORE".
        12 -> AuthMethodSelectionViewModel(
            parameters.get<AuthMethodSelectionNavArgs>(),
            scope.get(),
            scope.get(),
            scope.get(named("SUPPORT_STORE")),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** The user blocking API. */
class UserBlockFactories(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        8 -> scope.lightRetrofit().create(UserBlockApi::class.java)
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
