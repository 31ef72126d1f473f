/*
 * Builds dependency instances for Koin: each DefinitionLambda holds a fixed index, and invoke
 * picks one branch by that index to produce an object. Most branches resolve their constructor
 * arguments from the given scope with scope.get(), so those bindings must already be registered in
 * that scope. Other branches cast an existing binding, create a Retrofit service, read device
 * values or return fresh state objects. Only the StringAppender branch reads the call's
 * parameters.
 */
package app.di4

import android.os.Build
import app.auth.api.EmailAuthApi
import app.commentlike.ToggleCommentLikeSideEffect
import app.contract.Messenger
import app.data2.PrefsCache
import app.defaults.DefaultInstance
import app.di2.StoreBuilderInit
import app.di6.DeferredAction
import udfandroid.CommonDataEventDispatcher
import app.input.api.ValueResolver
import app.password3.PasswordReducer
import app.rating.FrameRateRepositoryImpl
import app.repository.api.TextProvider
import app.sideeffects.StateObserverSideEffect
import app.store.ObservableState
import app.store.buildStore
import app.support.ui.SupportViewModel
import app.termsofuse.TermsOfUseSideEffect
import app.ui.about.StringAppender
import auth.sideeffect.AuthorizeWithCodeSideEffect
import device.DeviceInfoEntity
import app.contract.Messenger as DeviceInfoSource
import domain.deviceinfo.DeviceInfoUseCase
import email.add.sideeffect.OnSendCodeButtonClickSideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.email.EmailEffect
import app.email.EnterEmailState
import app.feed.action.FeedIntent
import eventing.EventDispatcher
import us.calrivo.videofeed.controller.store.VideosFeedState
import app.modules.CommentAction
import app.modules.CommentsState
import feed.player.PlayerFactoryProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import password.validation.PasswordValidationEntity
import paymentmethod.RetrofitPaymentMethodRepository
import photo.capture.CameraImageSaver
import profile.UsernamePatterns
import report.ReportReducer
import retrofit2.Retrofit
import sideeffect3.SearchNewTopicDataWithEmptySideEffect
import twofa.password.PasswordChangeState
import udf.composite.ActionDispatcher
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import analytics2.VideosCacheProvider
import us.calrivo.videofeed.data.model.BoxCountResponse
import usecase.GetCurrentUserIdUseCase
import usecase.IsCurrentUserUseCase
import videofeed.sideeffect.VideoViewedSideEffect2
import welcome.HelloState

/** Dependency definitions, picked by [index]. */
internal class DefinitionLambda(val index: Int) :
    Function2<Scope, ParametersHolder, Any?> {
    /**
     * Handles indices 0 to 28 except 4. Index 4, negative numbers and anything above 28 all fall
     * to the else branch and build a ToggleCommentLikeSideEffect.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        return when(index) {
            // Index 4 (sideeffects.InitializeSideEffect) was dropped: no module builds it.
            0 -> {
                // Dependencies are resolved in this order before construction.
                val effectHandler: EffectHandler<EmailEffect> = scope.get()
                val stateHolder: StateHolder<EnterEmailState> = scope.get()
                // Arguments are evaluated left to right, so the two inline scope.get() calls run
                // after both locals. The state holder is passed first even though it is resolved
                // second.
                OnSendCodeButtonClickSideEffect(
                    stateHolder,
                    effectHandler,
                    scope.get(),
                    scope.get()
                )
            }
            // This branch creates nothing new. It reuses the PlayerFactoryProvider binding, and
            // the cast throws ClassCastException if that instance is not a VideosCacheProvider.
            1 -> scope.get<PlayerFactoryProvider>() as VideosCacheProvider
            2 -> {
                val effectHandler: EventDispatcher<FeedIntent> = scope.get()
                val stateHolder: StateHolder<VideosFeedState> = scope.get()
                // The local named effectHandler is an EventDispatcher<FeedIntent>. The state
                // holder goes last, after the one inline dependency.
                VideoViewedSideEffect2(
                    effectHandler,
                    scope.get(),
                    stateHolder
                )
            }
            // The factory's create2 is keyed by the BoxCountResponse class.
            3 -> scope.get<PrefsCache.PrefsCacheFactory>().create2(
                BoxCountResponse::class.java
            )
            // Each call returns a new dispatcher, and branch 21 builds the same type separately.
            5 -> CommonDataEventDispatcher<app.mvi.UiEffect>()
            6 -> StateObserverSideEffect(scope.get())
            7 -> CameraImageSaver(
                scope.get(),
                scope.get()
            )
            // Returns the UsernamePatterns object itself, so every call yields the same instance.
            8 -> UsernamePatterns
            9 -> {
                // DeviceInfoSource is an import alias for app.contract.Messenger, so this resolves
                // the Messenger binding.
                val deviceInfoSource: DeviceInfoSource = scope.get()
                val textProvider: TextProvider = scope.get()
                DeviceInfoUseCase(
                    deviceInfoSource,
                    scope.get(),
                    textProvider
                )
            }
            // Uses the Retrofit binding qualified as "LightRetrofit", not an unqualified one, to
            // create the EmailAuthApi implementation.
            10 -> scope.get<Retrofit>(named("LightRetrofit")).create(
                EmailAuthApi::class.java
            )
            // Build fields are read each time this branch runs.
            11 -> DeviceInfoEntity(brand = Build.BRAND, platformVersion = Build.VERSION.RELEASE, model = Build.MODEL)
            12 -> AuthorizeWithCodeSideEffect(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
            )
            13 -> DefaultInstance()
            // Passes the scope itself instead of resolving a dependency from it.
            14 -> DeferredAction(1, scope)
            // The explicit type argument selects the ObservableState<UiState> binding for the
            // first parameter.
            15 -> ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(
                scope.get<ObservableState<app.mvi.UiState>>(),
                scope.get()
            )
            16 -> RetrofitPaymentMethodRepository(
                scope.get(),
                scope.get()
            )
            17 -> IsCurrentUserUseCase(scope.get())
            18 -> FrameRateRepositoryImpl(
                scope.get(),
                scope.get()
            )
            19 -> ReportReducer()
            // The store is built from an initializer that holds this scope, so its dependencies
            // come from the same scope.
            20 -> buildStore(StoreBuilderInit(scope, 1))
            21 -> CommonDataEventDispatcher<app.mvi.UiEffect>()
            22 -> TermsOfUseSideEffect(
                scope.get(),
                scope.get()
            )
            // Each call gives a new state holder seeded with a fresh HelloState.
            23 -> ObservableState(HelloState())
            // Both dependencies are resolved by the names registerSupportModule gives them.
            24 -> SupportViewModel(
                scope.get(named("SUPPORT_STORE_SUPPORT_EVENT_DISPATCHER")),
                scope.get(named("SUPPORT_STORE"))
            )
            // The escaped dollar signs keep "$this$scoped" as literal text rather than a string
            // template.
            25 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
            26 -> SearchNewTopicDataWithEmptySideEffect(
                scope.get(),
                scope.get()
            )
            // The three fields are separate PasswordInputState instances, each starting with empty
            // text and the same two flags. The button starts DISABLED, and screenName joins to
            // "Change_Password".
            27 -> PasswordChangeState(
                PasswordInputState("", true, false),
                PasswordInputState("", true, false),
                PasswordInputState("", true, false),
                ButtonState.DISABLED,
                passwordValidationEntity = PasswordValidationEntity(),
                screenName = arrayOf("Change", "Password").joinToString("_")
            )
            28 -> PasswordReducer()
            else -> {
                // The event dispatcher and state holder are captured in locals; the use case, track,
                // action dispatcher and vibration sink are resolved inline in constructor order.
                val effectHandler: EffectHandler<CommentAction> = scope.get()
                // The state holder is resolved second but passed fifth. The remaining inline
                // dependencies are resolved left to right as the arguments are evaluated.
                val stateHolder: StateHolder<CommentsState> = scope.get()
                ToggleCommentLikeSideEffect(
                    effectHandler,
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    stateHolder,
                    scope.get()
                )
            }
        }
    }
}
