package app.di

import android.content.Context
import android.content.SharedPreferences
import ef.AnalyticUserIdDecorator
import app.camera.CaptureTimer
import app.challenge.sideeffect.ChallengeAcceptSideEffect
import pincode.sideeffect2.PinStateResetSideEffect
import profile.AvatarRepositoryHolder
import comments3.CommentRepository
import comments3.ToggleCommentLikeUseCase
import logging.Logger
import app.media.MediaLoader
import app.myprofile.domain.MyProfileRepository
import app.notification.NotificationDispatcher
import androidx.core.app.NotificationManagerCompat
import app.api2.ApiCall
import usecase.GetCurrentUserIdUseCase
import app.onboarding2.OnBoardingReducer as OnboardingReducer
import app.auth.verification.ConfirmPinUseCase
import app.pincode.domain.PinCodeRepository
import precache.PageLoadedSideEffect
import precache.domain.GetFilteredBannersUseCase
import precache.domain.MarkBannerAsCachedUseCase
import app.storage.FileStorage
import app.storage.Storage
import app.store.buildStore
import app.data2.SystemTimeService
import app.store.ObservableState
import app.mvi.UiState
import app.repository.api.UserRepository
import kotlinx.datetime.LocalDate
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import us.calrivo.search.controller.SearchTabEntity

/**
 * Koin definition bodies, the one to run is picked by [index].
 */
class ModuleDefinitions(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Index 20 is not a Koin definition: its receiver and parameters are plain values,
     * not a Scope and ParametersHolder. Every other index is cast to Scope and ParametersHolder,
     * so any new index whose arguments differ must get its own branch here, or the casts throw
     * ClassCastException.
     */
    override fun invoke(receiver: Any?, parameters: Any?): Any? = when (index) {
        20 -> {
            val userId = receiver as String
            val dob = parameters as LocalDate
            // Only the user id and date of birth are set; the four nulls leave every other field
            // of the update unset. The argument order must follow the Params constructor.
            MyProfileRepository.PatchProfileParams(userId, null, null, null, dob, null)
        }
        else -> define(receiver as Scope, parameters as ParametersHolder)
    }

    /**
     * An index not listed, including a mistyped one, throws IllegalArgumentException.
     */
    // Cases 0,1,4-9,11,13,16-18,22,25-27 (built by no caller; absent classes) and the FeedReducer fallback were dropped.
    private fun define(scope: Scope, params: ParametersHolder): Any = when (index) {
        2 -> {
            val repository = scope.get<CommentRepository>()
            val getCurrentUserId = scope.get<GetCurrentUserIdUseCase>()
            ToggleCommentLikeUseCase(getCurrentUserId, repository)
        }
        3 -> {
            val config = MediaLoader.Config()
            // Resolves Storage through the FileStorage class as the qualifier, so a plain Storage
            // binding would not satisfy it.
            config.storage = scope.get<Storage>(FileStorage::class, null, null)
            config.logger = scope.get<Logger>()
            config
        }
        // Bound as profile.AvatarRepositoryHolder (app.di5.ModuleLambda); it built the PaymentMethodRepository interface.
        10 -> AvatarRepositoryHolder(scope.get())
        12 -> CaptureTimer()
        // The notification poster LambdaDispatcher binds as TabListener.
        14 -> NotificationDispatcher(
            scope.androidContext(),
            NotificationManagerCompat.from(scope.androidContext()),
            scope.get(),
        )
        15 -> SystemTimeService()
        19 -> {
            val preferences: SharedPreferences = scope.androidContext().applicationContext
                .getSharedPreferences("nuts_on_prefs", 0)
            preferences
        }
        // Bound as the pin screen's PinStateResetSideEffect (app.di5.ModuleLambda); it built an absent BannerSideEffect.
        21 -> PinStateResetSideEffect(scope.get())
        23 -> OnboardingReducer()
        24 -> {
            val list = ArrayList<ApiCall>()
            // Setters are applied in list order: the AppsFlyer one first, then the Firebase one.
            list.add(scope.get(named("APPSFLYER_ANALYTIC_USER_ID")))
            list.add(scope.get(named("FIREBASE_ANALYTIC_USER_ID")))
            AnalyticUserIdDecorator(list)
        }
        // Bound as ChallengeAcceptSideEffect (app.di4.ModuleBlock); it built RatingSelectedSideEffect with arguments that class lacks.
        28 -> ChallengeAcceptSideEffect(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $index")
    }
}
