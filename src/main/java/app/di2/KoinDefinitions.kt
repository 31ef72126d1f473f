package app.di2

import about.sideeffect.DispatchEventSideEffect
import analytics2.AppRateTracker
import analytics2.FeedTypeMapper
import app.appender.createAppender
import sideeffect2.RequestCodeAgainSideEffect
import app.auth.verification.GetAuthOptionsStateUseCase
import app.banner.handlers.BannerTabHandler
import app.capture.sideeffect.StopSideEffect
import app.comments.ui.CommentsFunction
import app.data2.OtherUserRepository
import database.config.DatabaseConfig
import app.deeplink.ForwardingSideEffect
import app.di.ModuleDefinitions
import app.di.android.StringListProvider as StringListProviderImpl
import app.push2.GatewayImpl
import app.menu.MenuState
import app.pin.DorsaVoCodeState
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.schedule.OpenChallengeSideEffect
import app.store.ObservableState
import app.store.buildStore
import app.users.PlaylistController
import app.video.repository.UserVideoApi
import app.videos.VideosState
import editprofile.EditProfileEntityUi
import editprofile.EditProfileState
import logging.LogAppender
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import profile2.UpdateBirthDateUseCase
import redirect.usecase.TrackRedirectUseCase
import retrofit2.Retrofit
import twofa.password.PasswordReducer
import bratenex.BrateNexState
import ui.state.LoadingStateHolder
import upload2.UploadStatusObservable
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState
import videofeed.sideeffect.ReportFrameClickSideEffect

/**
 * Koin definition factories; [caseIndex] selects which definition is built.
 */
class KoinDefinitions(
    @JvmField val caseIndex: Int
) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Returns Any?, so the caller must cast the result to the type its definition declares. Each
     * bare scope.get() resolves by the parameter type of the constructor it feeds, so changing a
     * constructor's signature changes which dependencies are looked up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        // Any caseIndex outside 0..28, negative ones included, falls to the else branch and builds
        // OpenChallengeSideEffect without any error.
        return when (caseIndex) {
            0 -> ObservableState(
                MenuState(
                    listOf(),
                    "Menu"
                )
            )
            // Wraps the VideosState registered under "VIDEOS_STATE". Resolution fails if no
            // definition carries that qualifier.
            1 -> ObservableState(
                scope.get<VideosState>(named("VIDEOS_STATE"))
            )

            2 -> FeedTypeMapper()
            3 -> ReportFrameClickSideEffect(
                scope.get(),
                scope.get(),
                scope.get()
            )

            4 -> AppRateTracker(scope.get(), "AppRate")
            // CommentsFunction gets index 0 and the current scope, so its dependencies resolve
            // from this same scope.
            5 -> buildStore(CommentsFunction(0, scope))
            6 -> DispatchEventSideEffect(
                scope.get()
            )
            7 -> {
                // Joins the parts into the key "MyProfile_Edit".
                val key = arrayOf("MyProfile", "Edit").joinToString("_")
                EditProfileState(
                    EditProfileEntityUi("", "", "", null, null, Gender.UNSELECTED),
                    "",
                    Gender.UNSELECTED,
                    null,
                    ButtonState.ACTIVE,
                    false,
                    EditProfileState.ProfileFieldState(maxChars = 50, isRequired = false, type = ProfileText.Name),
                    EditProfileState.ProfileFieldState(maxChars = 25, isRequired = true, type = ProfileText.UserName),
                    EditProfileState.ProfileFieldState(maxChars = 150, isRequired = false, type = ProfileText.Bio),
                    emptyList(),
                    key
                )
            }
            // Builds the API from the Retrofit registered under "LightRetrofit", not the
            // unqualified one. A new proxy is created each time this case runs.
            8 -> scope.get<Retrofit>(named("LightRetrofit")).create(UserVideoApi::class.java)
            9 -> RequestCodeAgainSideEffect(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
            )

            10 -> GetAuthOptionsStateUseCase(
                scope.get(),
                scope.get(),
                scope.get()
            )

            // Needs an Android context registered with Koin, like case 26.
            11 -> DatabaseConfig(
                scope.androidContext(),
                scope.get(),
                scope.get()
            )

            12 -> LoadingStateHolder()
            13 -> GatewayImpl(
                scope.get()
            )

            14 -> OtherUserRepository(
                scope.get(),
                scope.get()
            )

            // The second argument is a new ModuleDefinitions instance built from index 20 and
            // passed directly, not resolved from the scope.
            15 -> UpdateBirthDateUseCase(
                scope.get(),
                ModuleDefinitions(20)
            )

            16 -> UploadStatusObservable(
                scope.get()
            )

            17 -> TrackRedirectUseCase(
                scope.get(),
                scope.get()
            )

            18 -> BannerTabHandler(scope.get())
            // Wraps whatever BrateNexState the scope resolves, with no qualifier.
            19 -> ObservableState(
                scope.get<BrateNexState>()
            )

            20 -> PasswordReducer()
            21 -> {
                // Joins the parts into the key "Pincode_Repeat".
                val key = arrayOf("Pincode", "Repeat").joinToString("_")
                ObservableState(
                    DorsaVoCodeState(
                        "",
                        false,
                        false,
                        PinCodeState("", 4, ContentState.Empty),
                        key
                    )
                )
            }
            22 -> LogAppender(
                scope.get()
            )

            // Cases 23 and 24 make the same call, so both indices build an appender from the same
            // scope, parameters and name strings.
            23 -> createAppender(scope, "\$this\$scoped", parameters, "it")
            24 -> createAppender(scope, "\$this\$scoped", parameters, "it")
            25 -> PlaylistController(
                scope.get()
            )

            // Needs an Android context registered with Koin. Otherwise androidContext() throws.
            26 -> StringListProviderImpl(scope.androidContext())
            27 -> StopSideEffect(
                scope.get(),
                scope.get()
            )

            28 -> ForwardingSideEffect(scope.get())
            else -> OpenChallengeSideEffect(
                scope.get()
            )
        }
    }
}
