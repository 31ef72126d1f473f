/*
 * Builds the objects behind Koin definitions. Koin calls invoke with the resolving scope and
 * parameters, and the integer kind fixed at construction selects one branch of the when. Most
 * branches pull their constructor arguments from the scope, either by type or by named qualifier.
 * A few branches build reducers, initial screen states or network settings directly. Kind is the
 * only state and never changes, so one ServiceDefinition always yields the same sort of object.
 */
package app.di4

import app.profile.ClearAvatarCacheHandler
import retrofit2.Retrofit
import app.verification.TwoFaApi
import auth.email.codeconfirm.AuthEmailCodeConfirmReducer
import auth.screen.MethodSelectionReducer
import survey.SurveyReducer
import social.auth.data.ConfirmLoginRepositoryImpl
import ui.password.PasswordInputState
import app.password.PasswordState
import app.notification2.ChallengeReminderNotification
import app.profile.settings.StoreConfigurer
import app.store.ObservableState
import app.store.buildStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.state.DeleteAccountState
import app.ui.about.StringAppender
import app.challenge.ui.ChallengeLabelFormatter
import app.pin3.IsPinEnabledUseCase
import app.analytics3.CacheStore
import app.profile.sideeffect.ScreenSideEffectHandler
import app.capture.sideeffect.ResumeEventSideEffect
import app.deeplink.LoadingStateSideEffect
import otheruser.sideeffects.BlockUserConfirmedSideEffect
import app.feed2.FeedRepositoryImpl
import sideeffect4.ClearStateSideEffect
import app.commentlike.DeleteClickSideEffect
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.android.ext.koin.androidContext
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import us.calrivo.ui.entity.button.ButtonState

// Koin definition bodies; [kind] selects which instance gets built.
class ServiceDefinition(
    val kind: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each scope.get() is resolved by Koin from the expected parameter type, so every such type
     * must be registered in this scope or resolution fails at call time. Only kind 18 reads
     * params. The result is typed Any, so callers cast it to the concrete class. Any kind without
     * its own branch, such as 1 or 99, falls to else and yields an ObservableState wrapping a
     * DeleteAccountState named "Delete_Account".
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // Kinds 1, 3, 10 and 21 were dropped: no module builds them and their classes exist nowhere.
        0 -> DeleteClickSideEffect(scope.get(), scope.get(), scope.get())
        2 -> FeedRepositoryImpl(scope.get(), scope.get())
        // The first argument is resolved under the avatar_uri qualifier, and the second by type
        // alone.
        4 -> ClearAvatarCacheHandler(
            scope.get(named("avatar_uri")),
            scope.get(),
        )
        5 -> ScreenSideEffectHandler(scope.get())
        6 -> BlockUserConfirmedSideEffect(scope.get(), scope.get(), scope.get())
        // Takes the Retrofit registered as LightRetrofit and has it generate a TwoFaApi
        // implementation.
        7 -> scope.get<Retrofit>(named("LightRetrofit")).create(TwoFaApi::class.java)
        8 -> AuthEmailCodeConfirmReducer()
        9 -> MethodSelectionReducer()
        // Returns two specs. OkHttp uses CLEARTEXT for plain http URLs. For https it uses
        // MODERN_TLS narrowed to the listed cipher suites, and only suites the platform also
        // supports end up enabled.
        11 -> listOf(
            ConnectionSpec.CLEARTEXT,
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(
                    CipherSuite.TLS_AES_128_GCM_SHA256,
                    CipherSuite.TLS_AES_256_GCM_SHA384,
                    CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA,
                )
                .build(),
        )
        // Three arguments come from named qualifiers, and the third is the application context
        // from Koin's Android extension.
        12 -> ChallengeReminderNotification(
            scope.get(named("notificationPostMediaNotificationId")),
            scope.get(named("notificationChannelPostMedia")),
            scope.androidContext(),
            scope.get(named("notificationChannelPostMedia")),
        )
        13 -> ConfirmLoginRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
        14 -> IsPinEnabledUseCase(scope.get(), scope.get())
        // Builds a fresh initial state: an empty, hidden password with no error and a disabled
        // button. Joining the two words with an underscore gives the screen name "Auth_Password".
        15 -> PasswordState(
            PasswordInputState(
                text = "",
                passwordVisible = false,
                isError = false,
            ),
            ButtonState.DISABLED,
            null,
            false,
            listOf("Auth", "Password").joinToString("_"),
        )
        16 -> ClearStateSideEffect(scope.get())
        17 -> SurveyReducer()
        18 -> StringAppender.create(scope, "\$this\$scoped", params, "it")
        19 -> CacheStore(scope.get())
        // Builds a store typed over Action, UiState2 and UiEffect, with its setup delegated to a
        // StoreConfigurer that holds this scope.
        20 -> buildStore<Action, UiState2, UiEffect>(StoreConfigurer(scope, 2))
        // Only the resources of the Android context are passed, not the context itself.
        22 -> ChallengeLabelFormatter(scope.androidContext().resources)
        23 -> ResumeEventSideEffect(scope.get())
        24 -> LoadingStateSideEffect(scope.get())
        else -> ObservableState(
            DeleteAccountState(
                screenName = listOf("Delete", "Account").joinToString("_"),
            ),
        )
    }


}
