/*
 * Builds dependency objects for a Koin container, choosing what to build by a fixed index. Each
 * instance is a Function2 over a Scope and a ParametersHolder, so it can serve as a definition
 * body, and invoke runs the one branch that matches its index. Branches pull their collaborators
 * from the scope, so those must already be resolvable there. The result is typed Any?, which
 * leaves casting to the caller.
 */
package app.di

import analytics.events.Tracker
import android.content.SharedPreferences
import androidx.media3.common.util.Util
import app.api.BannerApi
import app.feed2.VideoQualityRepositoryImpl
import app.logging.Logger2
import app.modules.CommentReducer
import app.preferences.PreferenceStore
import app.preview.SelectPreviewRepositoryImpl
import app.storage.api.KeyValueStore
import app.twofa.sideeffect.OnboardingClickSideEffect
import app.ui.about.StringAppender
import auth.email.AuthEmailState
import auth.email.AuthEmailTrackingInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import edit.photo.PhotoStorage
import app.mvi.EffectHandler
import app.avatar2.SavePhotoResult
import java.io.File
import marketing.agreement.MarketingAgreementApi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import player.PlayerConfig
import profile.crop.sideeffect.SavePhotoSideEffect
import retrofit2.Retrofit
import sharelink.WebLinkProvider
import timer.ValueHolder
import us.calrivo.app.R
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.user.video.domain.UserVideoRepository
import uservideo.UserVideoObserveUseCase

// Koin definition bodies, selected by index.
class DependencyFactory(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * p1 serves every lookup, while p2 reaches only branch 17. Each call runs the branch again, so
     * a new object comes back except where a lookup or getInstance returns an existing one.
     */
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any? = when(index) {
          2 -> {
          
                    CommentReducer()    
            
          }
          3 -> {
          
                    // androidContext() succeeds only if an Android context was registered when
                    // Koin started, so this branch fails without it.
                    Util.getUserAgent(p1.androidContext(), p1.androidContext().getString(R.string.dmp_user_agent_app_name))    
            
          }
          5 -> {
          
                    VideoQualityRepositoryImpl(videoQualitySharedPreferences = p1.get<PreferenceStore>())    
            
          }
          7 -> {
          
                    SavePhotoSideEffect(eventDispatcher = p1.get<EffectHandler<SavePhotoResult>>(), photoRepository = p1.get<PhotoStorage>())    
            
          }
          9 -> {
          
                    // Returns the instance for the default Firebase app instead of constructing
                    // one.
                    FirebaseCrashlytics.getInstance()    
            
          }
          10 -> {
          
                    // The screen name is copied out of AuthEmailState once, when this object is
                    // built, so later changes to that state do not reach it.
                    AuthEmailTrackingInfo(analytics = p1.get<Tracker>(), screenName = p1.get<AuthEmailState>().screenName)    
            
          }
          16 -> {
          
                    UserVideoObserveUseCase(userVideoRepository = p1.get<UserVideoRepository>())    
            
          }
          17 -> {
          
                    // Each scope that resolves it gets its own effect channel.
                    StringAppender.create(p1, p2)    
            
          }
          19 -> {
          
                    // The KeyValueStore from the scope is passed as the name argument.
                    PlayerConfig(logger = p1.get<Logger2>(), name = p1.get<KeyValueStore>())    
            
          }
          20 -> {
          
                    // Both lookups have no type argument, so Kotlin infers the types from the
                    // constructor's parameters.
                    OnboardingClickSideEffect(getWebLinkUseCase = p1.get(), eventDispatcher = p1.get())    
            
          }
          21 -> {
          
                    // Retrofit builds a proxy that implements BannerApi on the Retrofit registered
                    // under the name LightRetrofit.
                    p1.get<Retrofit>(named("LightRetrofit")).create(BannerApi::class.java)    
            
          }
          23 -> {
          
                    // Initial state with no challenge loaded: nothing is shown, visible or
                    // enabled until the challenge arrives.
                    ChallengeState(
                        challenge = null,
                        loadingVisible = false,
                        challengeErrorState = ChallengeState.ChallengeErrorState.NONE,
                        isFree = false,
                        descriptionExpanded = false,
                        challengeFollowed = false,
                        challengeFollowedStateLoading = false,
                        challengeDislikeStateLoading = false,
                        challengeLikeStateLoading = false,
                        isRefreshVisible = false,
                        acceptButtonEnabled = false,
                        isMediasVisible = false,
                        isDescriptionVisible = false,
                        paymentMethod = null,
                        paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                        // No action changes it: a shown challenge can always be shared.
                        isSharable = true,
                        screenName = "Challenge",
                    )    
            
          }
          25 -> {
          
                    // The name mediaCacheDir is part of the lookup key, which separates this
                    // holder from other ValueHolder definitions.
                    SelectPreviewRepositoryImpl(mediaFileCache = p1.get<ValueHolder<File?>>(named("mediaCacheDir")))    
            
          }
          else -> {
          
                    // Any index without its own branch lands here, for example 0, 1, 4 or 6, and
                    // each of them yields a MarketingAgreementApi built on the LightRetrofit
                    // instance.
                    p1.get<Retrofit>(named("LightRetrofit")).create(MarketingAgreementApi::class.java)    
            
          }
          }
}
