package app.di2

import android.app.PendingIntent
import apiprocessor.ApiResultProcessor
import app.challenge.askphone.AskPhoneTracker
import auth.sideeffect.EmailScreenOpenedSideEffect
import app.commentlike.ReplyClickSideEffect
import complaint.ComplaintRepository
import contextstore.ContextStore
import phone.countries.GetCountriesInfoUseCase
import discover.DiscoverState
import emailauth.PerformEmailVerificationUseCase
import app.mvi.StateHolder
import videofeed.sideeffect.ShareAppSelectedSideEffect
import items.Item
import app.logout2.LogOutUseCase
import myprofile.sideeffect.RefreshSideEffect
import app.notification.ChannelProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.callbacks3.PagingActionHandler
import paymentmethod.RegisterPaymentMethodRepository
import pincode.data.KeystoreDataSigner
import app.profile.SubmitProfileHandler
import shared.SharedDefinitions
import app.survey.gender.SurveyGenderNextClickedSideEffect
import analytics2.AppRateTracker
import trackers.AppTracker
import analytics2.BaseFrameTracker
import analytics2.ChooseRegionTracker
import analytics2.Clock
import analytics2.CommonTracker
import analytics2.DestinationTracker
import analytics2.MarketingAgreementTracker
import analytics2.TrackerRegistry
import twofa.domain.DisablePasswordUseCase
import twofaerrors.TwoFaErrorHandling
import udf.composite.ActionDispatcher
import upload2.UploadEvents
import app.notification2.MediaUploadNotification
import us.calrivo.app.database.calrivo.CalrivoDatabase
import app.user.UserCollectionEntity
import app.userconnections.ui.UserConnectionsViewModel

/**
 * Several definition bodies merged into one function object; [kind] selects which one runs.
 */
class DefinitionDispatcher(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * first is always cast to Scope, except in kind 24 where it must be an Int. second is always
     * cast to ParametersHolder, except in kind 24 where it must be an Item. A wrong type throws
     * ClassCastException before any object is built.
     */
    override fun invoke(first: Any?, second: Any?): Any? =
        when (kind) {
            4 -> {
                val scope = first as Scope
                // The cast result is discarded, but it still throws if second is not a
                // ParametersHolder. Every branch keeps this check even when it needs no
                // parameters.
                second as ParametersHolder
                ShareAppSelectedSideEffect(
                    increaseShareVideoCounterUseCase = scope.get(),
                    actionDispatcher = scope.get(),
                    stateHolder = scope.get()
                )
            }
            5 -> {
                val scope = first as Scope
                second as ParametersHolder
                val chooseRegionTracker = scope.get<ChooseRegionTracker>()
                val commonTracker = scope.get<CommonTracker>()
                val marketingAgreementTracker = scope.get<MarketingAgreementTracker>()
                val appRateTracker = scope.get<AppRateTracker>()
                val destinationTracker = scope.get<DestinationTracker>()
                // The trackers go into TrackerRegistry in the order listed. Reordering these lines
                // changes the order of that list.
                TrackerRegistry(
                    trackers = listOf<BaseFrameTracker>(
                        chooseRegionTracker,
                        commonTracker,
                        marketingAgreementTracker,
                        appRateTracker,
                        destinationTracker
                    )
                )
            }
            0 -> {
                val scope = first as Scope
                second as ParametersHolder
                ActionDispatcher(
                    stateHolder = scope.get(),
                    dispatcher = scope.get()
                )
            }
            28 -> {
                val scope = first as Scope
                second as ParametersHolder
                // Kinds 0 and 28 build the same ActionDispatcher. Which one runs depends only on
                // the kind value the instance was created with.
                ActionDispatcher(
                    stateHolder = scope.get(),
                    dispatcher = scope.get()
                )
            }
            17 -> {
                val scope = first as Scope
                second as ParametersHolder
                val notificationPostMediaNotificationId =
                    scope.get<Int>(named("notificationPostMediaNotificationId"))
                val notificationChannelPostMedia =
                    scope.get<ChannelProvider>(named("notificationChannelPostMedia"))
                MediaUploadNotification(
                    notificationId = notificationPostMediaNotificationId,
                    channelProvider = notificationChannelPostMedia,
                    context = scope.androidContext(),
                    channelId = scope.get<String>(named("notificationChannelPostMedia")),
                    mainAuthPendingIntent = scope.get<PendingIntent>(named("notificationPendingIntentMainAuth"))
                )
            }
            27 -> {
                SharedDefinitions.create(first as Scope, "\$this\$scoped", second as ParametersHolder, "it")
            }
            24 -> {
                // Returns the first argument unchanged; the second one is not used.
                val value = first as Int
                // This cast still fails with ClassCastException on a non-Item, even though value
                // is returned unchanged.
                second as Item
                value
            }
            12 -> {
                val scope = first as Scope
                second as ParametersHolder
                ApiResultProcessor(
                    onTwoFANotEnabledHandler = TwoFaErrorHandling.TwoFARequiredException(
                        scope,
                        null
                    )
                )
            }
            14 -> {
                val scope = first as Scope
                second as ParametersHolder
                EmailScreenOpenedSideEffect(
                    effectHandler = scope.get(),
                    trackHolder = scope.get(),
                    stateHolder = scope.get(),
                    cache = scope.get(named("postponed_accept_marketing_agreement_cache"))
                )
            }
            13 -> {
                val scope = first as Scope
                second as ParametersHolder
                PerformEmailVerificationUseCase(
                    repository = scope.get(),
                    performVerificationUseCase = scope.get(),
                    isPinEnabledUseCase = scope.get()
                )
            }
            6 -> {
                val scope = first as Scope
                val params = second as ParametersHolder
                // The caller must pass a String as parameter 0. If it is absent or of another
                // type, Koin throws here, before either store is resolved.
                val userId = params.elementAt<String>(0, String::class)
                UserConnectionsViewModel(
                    subscriptionsStore = scope.get(named("users_subscriptions")) {
                        // The parameters go to the "users_subscriptions" definition, so the store
                        // it returns is tied to this userId.
                        parametersOf(UserCollectionEntity.Subscriptions(userId = userId))
                    },
                    subscribersStore = scope.get(named("users_subscribers")) {
                        // This uses the same userId as the subscriptions store, so both lists
                        // describe one user.
                        parametersOf(UserCollectionEntity.Subscribers(userId = userId))
                    }
                )
            }
            7 -> {
                val scope = first as Scope
                second as ParametersHolder
                AskPhoneTracker(
                    analyticsTracker = scope.get()
                )
            }
            10 -> {
                val scope = first as Scope
                second as ParametersHolder
                RefreshSideEffect(
                    stateHolder = scope.get(),
                    effectHandler = scope.get()
                )
            }
            11 -> {
                val scope = first as Scope
                second as ParametersHolder
                LogOutUseCase(
                    sessionSetter = scope.get(),
                    dataSource = scope.get(),
                    dataRefresher = scope.get(),
                    dataLoader = scope.get(),
                    cacheStore = scope.get()
                )
            }
            23 -> {
                val scope = first as Scope
                second as ParametersHolder
                // The initial state is resolved from the scope at creation time. Later changes to
                // the DiscoverState definition do not affect a holder already created.
                scope.get<StateHolder.Factory>().create(initialState = scope.get<DiscoverState>())
            }
            16 -> {
                val scope = first as Scope
                second as ParametersHolder
                KeystoreDataSigner(
                    keysManager = scope.get(),
                    jsonConverter = scope.get()
                )
            }
            25 -> {
                val scope = first as Scope
                second as ParametersHolder
                SubmitProfileHandler(
                    stateHolder = scope.get(),
                    effectHandler = scope.get(),
                    dispatcher = scope.get(),
                    getProfileUpdateInfoUseCase = scope.get(),
                    getCurrentUserIdUseCase = scope.get(),
                    tracker = scope.get()
                )
            }
            1 -> {
                val scope = first as Scope
                second as ParametersHolder
                ReplyClickSideEffect(
                    effectHandler = scope.get(),
                    actionDispatcher = scope.get(),
                    stateHolder = scope.get()
                )
            }
            8 -> {
                // Kinds 8 and 27 make the same SharedDefinitions.create call with identical
                // arguments.
                SharedDefinitions.create(first as Scope, "\$this\$scoped", second as ParametersHolder, "it")
            }
            15 -> {
                val scope = first as Scope
                second as ParametersHolder
                // The DAO comes from whatever CalrivoDatabase the scope supplies, so it shares that
                // database's lifetime.
                scope.get<CalrivoDatabase>().getBtoBannerDao()
            }
            2 -> {
                val scope = first as Scope
                second as ParametersHolder
                PagingActionHandler(
                    stateHolder = scope.get(named("VIDEOS_STATE_OBSERVABLE")),
                    pagingSideEffect = scope.get()
                )
            }
            21 -> {
                // The casts run in the other order here, so a bad second argument is reported
                // before a bad first one. Neither value is used to build UploadEvents.
                second as ParametersHolder
                first as Scope
                UploadEvents()
            }
            18 -> {
                val scope = first as Scope
                second as ParametersHolder
                ContextStore(
                    context = scope.androidContext()
                )
            }
            19 -> {
                val scope = first as Scope
                second as ParametersHolder
                RegisterPaymentMethodRepository(
                    api = scope.get(),
                    apiProcessor = scope.get()
                )
            }
            9 -> {
                val scope = first as Scope
                second as ParametersHolder
                SurveyGenderNextClickedSideEffect(
                    effectHandler = scope.get(),
                    updateMyProfileUseCase = scope.get(),
                    actionDispatcher = scope.get(),
                    stateHolder = scope.get(),
                    tracker = scope.get()
                )
            }
            26 -> {
                val scope = first as Scope
                second as ParametersHolder
                DisablePasswordUseCase(
                    twoFaRepository = scope.get(),
                    removePinUseCase = scope.get(),
                    userRepository = scope.get()
                )
            }
            22 -> {
                val scope = first as Scope
                second as ParametersHolder
                ComplaintRepository(
                    complaintApi = scope.get(),
                    apiResultProcessor = scope.get()
                )
            }
            3 -> {
                val scope = first as Scope
                second as ParametersHolder
                Clock(
                    coreTracker = scope.get()
                )
            }
            20 -> {
                val scope = first as Scope
                second as ParametersHolder
                GetCountriesInfoUseCase(
                    appVersionProvider = scope.get(),
                    countryInfoSource = scope.get()
                )
            }
            else -> {
                // Every kind not listed above lands here and builds an AppTracker, so an
                // unexpected kind yields an AppTracker rather than an error.
                val scope = first as Scope
                second as ParametersHolder
                AppTracker(
                    coreTracker = scope.get()
                )
            }
        }
}
