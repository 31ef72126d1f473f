/*
 * Builds objects for a Koin container. Each ServiceDefinitionFactory holds a fixed index, and
 * invoke uses that index to choose what to construct. The first argument is cast to the Koin
 * Scope, and constructor dependencies are resolved from it by type and, where given, by named
 * qualifier. Only index 12 reads the second argument, as the ParametersHolder of call-time
 * parameters. Index 26 assembles a whole challenge StatefulStore from a reducer, an initial state
 * and an ordered list of side effects. Indexes 3 and 19 throw, and any index not matched falls
 * through to DeleteAccountSideEffect.
 */
package app.di4

import androidx.compose.runtime.saveable.SaverScope
import app.di5.StoreBuilderConfigurator
import app.store.buildStore
import app.store.ObservableState
import app.store.JetpackStatefulStore
import app.profile.ImageSizeCheckSideEffect
import app.profile.sideeffect.NavigationSideEffectHandler
import app.profile2.MyProfileState
import app.profile2.TrackingContext
import app.callbacks3.VideosSelectedSideEffect
import app.challenge.action.ChallengeAction
import app.challenge.askphone.AskPhoneTracker
import challenge.ChallengeReducer
import app.sideeffects.AddPhoneSideEffectHandler
import app.functions.StateMapper
import app.repository.api.DataLoader
import app.repository.api.ToggleState
import app.repository.api.ActionHandler
import app.repository.api.SettingsLoader
import app.debounce.DebounceHelper
import agreements.widget.AgreementsWidget
import app.api2.ApiCall
import comments.Suggester
import app.network.api.UserBlockApi
import app.block.BlockUserRepositoryImpl
import app.data.DataSource
import app.preferences.PreferenceStore
import app.session.AppStoreEntity
import app.state2.EventDispatchHandler
import app.onboarding2.FinishIntentHandler
import app.onboarding2.OnBoardingPreferences
import app.notification.NotificationSpec
import app.notification.ChannelProvider
import app.notification2.MediaOpenNotification
import app.work.WorkManagerProvider
import app.deeplink.DeeplinkEffectHandler
import app.capture.sideeffect.VideoEventForwardEffect
import app.challenge.sideeffect.ChallengeAcceptSideEffect
import app.challenge.sideeffect.ChallengeAmountSideEffect
import app.challenge.sideeffect.ChallengeLoadSideEffect
import app.challenge.sideeffect.ChallengeProfileClickSideEffect
import app.challenge.sideeffect.ChallengeReloadSideEffect
import app.challenge.sideeffect.ChallengeSelectedShareAppSideEffect
import app.challenge.sideeffect.ChallengeShareClickSideEffect
import app.challenge.sideeffect.ChargeChallengeSideEffect
import app.challenge.sideeffect.RetryRefillSideEffect
import sideeffect.ChallengeDetailsSideEffect as ChallengeCompleteSideEffect
import sideeffect.ChallengeBannerSideEffect as ChallengeDismissSideEffect
import sideeffect.ChallengeInfoSideEffect as ChallengeDismissSideEffectHolder
import app.challenge.sideeffect.FailPaymentSideEffect as ChallengeBackSideEffect
import app.analytics3.ConfigStore
import analytics.instanceid.AppsFlyerInstanceId
import analytics.events.Tracker
import analytics2.VideosCacheProvider
import auth.eventhandler.AuthMethodSelectionViewModel
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import app.commentlike.InputCommentChangedSideEffect
import sideeffect4.DismissSideEffect
import email.verification.presentation.EnterEmailCodeState
import apiprocessor.ApiResultProcessor
import phone.countries.CountryIsoCodeStore
import social.auth.data.LastAuthMethodRepositoryImpl
import video.analytics.VideoAnalytics
import udf.composite.StatefulStore
import udf.composite.ActionDispatcher
import udf.composite.TypedSideEffect
import codeinput.CodeInputState
import codeinput.EmailFieldState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import pincode.sideeffect.StateUpdateSideEffect
import code.confirmation.sideeffect.UpdateCodeSideEffect
import twofa.domain.NextStepToEnableTwoFAUseCase
import twofa.TwoFaRemoteApi
import logout.DeleteAccountUseCase as LogoutUseCase
import domain.deviceinfo.DeviceInfoUseCase
import usecase.GetCurrentUserIdUseCase
import usecase.GetServerSettingsUseCase
import bto.view.usecase.FetchBtoUseCase
import redirect.usecase.SendPendingRedirectsUseCase
import delete.account.sideeffect.DeleteAccountSideEffect
import edit.photo.PhotoSizeProvider
import work.scheduler.WorkManagerScheduler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.navigation.AuthMethodSelectionNavArgs
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedReducer
import kotlin.time.Duration

/**
 * The index is the only state and never changes, so one instance builds the same kind of object on
 * every call.
 */
class ServiceDefinitionFactory(

	val index: Int
) : Function2<Any, Any, Any> {

	/**
	 * Returns Any, so the caller must cast the result to whatever the chosen branch builds. A p1
	 * that is not a Scope makes each branch's cast throw ClassCastException. Indexes 2, 11 and 21
	 * never look at either argument.
	 */
	override fun invoke(p1: Any, p2: Any): Any {
		return when (index) {
			0 -> {
				p1 as Scope
				// A get call with no type argument takes its type from the constructor parameter
				// it feeds, so stateUpdater and stateObservable are resolved by those parameter
				// types. Only debounceHelper is looked up under a named qualifier.
				InputCommentChangedSideEffect(
					stateUpdater = p1.get(null, null), 
					stateObservable = p1.get(null, null), 
					suggestionRepository = p1.get<Suggester>(null, null), 
					debounceHelper = p1.get(named("DEBOUNCE_TEXT"), null)
				)
			}
			1 -> {
				p1 as Scope
				// The VIDEOS_STATE_OBSERVABLE qualifier selects one named definition, so an
				// unqualified definition of the same type does not satisfy this lookup.
				VideosSelectedSideEffect(stateObservable = p1.get(named("VIDEOS_STATE_OBSERVABLE"), null))
			}
			// Built with no dependencies, so p1 is never cast here.
			2 -> VideosFeedReducer()
			// Kinds 3 and 19 were dropped: nothing builds them; they need app.feed.action.FrameAction and slider.state.DualFloatState, which exist nowhere.
			3, 19 -> throw IllegalArgumentException("unknown kind $index")
			4 -> {
				p1 as Scope
				WorkManagerScheduler(workManagerProvider = p1.get<WorkManagerProvider>(null, null))
			}
			5 -> {
				p1 as Scope
				// The preferences are looked up under the ON_BOARDING_ACCEPT_CHALLENGE qualifier,
				// so an unqualified OnBoardingPreferences definition would not satisfy this call.
				FinishIntentHandler(
					eventDispatcher = p1.get(null, null), 
					onBoardingPreferences = p1.get<OnBoardingPreferences>(named("ON_BOARDING_ACCEPT_CHALLENGE"), null)
				)
			}
			6 -> {
				p1 as Scope
				// The explicit type arguments decide what is fetched, not the parameter names. A
				// CountryIsoCodeStore feeds addPhoneRepository, and an AskPhoneTracker feeds
				// addPhoneTrack.
				AddPhoneSideEffectHandler(
					eventDispatcher = p1.get(null, null), 
					stateObservable = p1.get(null, null), 
					addPhoneRepository = p1.get<CountryIsoCodeStore>(null, null), 
					addPhoneTrack = p1.get<AskPhoneTracker>(null, null)
				)
			}
			7 -> {
				p1 as Scope
				ImageSizeCheckSideEffect(eventDispatcher = p1.get(null, null), imageSizeRepository = p1.get<PhotoSizeProvider>(null, null))
			}
			8 -> {
				p1 as Scope
				val tracker = p1.get<Tracker>(null, null)
				// A whole MyProfileState is resolved only to read its screenName, so one must be
				// resolvable in this scope even though the rest is discarded.
				val screenName =  p1.get<MyProfileState>(null, null).screenName
				TrackingContext(track = tracker, screenName = screenName)
			}
			9 -> {
				p1 as Scope
				NavigationSideEffectHandler(eventDispatcher = p1.get(null, null))
			}
			10 -> {
				p1 as Scope
				// Retrofit generates the UserBlockApi implementation from the interface at this
				// call, using the instance qualified as LightRetrofit, so it inherits that
				// instance's configuration.
				p1.get<Retrofit>(named("LightRetrofit"), null).create(UserBlockApi::class.java) 
			}
			11 -> {
				// Built from constants only, with no lookups. The screen name joins its two parts
				// with an underscore, giving AuthEmail_CodeConfirm.
				AuthEmailCodeConfirmState(
					email = "", 
					error = AuthEmailCodeConfirmError.NONE, 
					authEmailError = AuthEmailError.NONE, 
					resendCodeButtonState = ButtonState.DISABLED, 
					timerValue = Duration.ZERO, 
					codeInputState = CodeInputState("", 6, EmailFieldState.EmailField(true)), 
					screenName = arrayOf("AuthEmail", "CodeConfirm").joinToString("_")
				)
			}
			12 -> {
				p1 as Scope
				p2 as ParametersHolder
				// args is the first call-time parameter, typed as AuthMethodSelectionNavArgs, so
				// the caller must pass it at position 0 or the lookup fails. The other three
				// dependencies come from the scope, the last under the SUPPORT_STORE qualifier.
				AuthMethodSelectionViewModel(
					args =  p2.elementAt<AuthMethodSelectionNavArgs>(0, AuthMethodSelectionNavArgs::class), 
					store = p1.get(null, null), 
					agreementsWidget = p1.get<AgreementsWidget>(null, null), 
					supportStore = p1.get(named("SUPPORT_STORE"), null)
				)
			}
			13 -> {
				p1 as Scope
				// Uses the Android Context registered with the container; Koin throws here if none
				// was registered.
				AppsFlyerInstanceId(p1.androidContext())
			}
			14 -> {
				p1 as Scope
				// The notification id is an Int definition kept under its own qualifier.
				val notificationId = p1.get<Int>(named("notificationPostMediaNotificationId"), null)
				// The same qualifier name is used below for a String. Koin tells definitions apart
				// by type as well as qualifier, so the two lookups reach different definitions.
				val spec =  p1.get<ChannelProvider>(named("notificationChannelPostMedia"), null) 
				val context = p1.androidContext()
				
				val  chanelId = p1.get<String>(named("notificationChannelPostMedia"), null)
				
				// Arguments are passed by position, so their order must match the constructor: id,
				// channel provider, context, channel id.
				MediaOpenNotification(notificationId, spec, context, chanelId)
			}

			15 -> {
				p1 as Scope
				LastAuthMethodRepositoryImpl(prefs = p1.get<PreferenceStore>(named("LAST_AUTH_METHOD_PREFERENCES"), null))
			}
			
			
			
			16 -> {
				p1 as Scope
				BlockUserRepositoryImpl(blockUserApi = p1.get<UserBlockApi>(null, null), apiResultProcessor = p1.get<ApiResultProcessor>(null, null))
			}
			
			17 -> {
				p1 as Scope
				// The DataSource resolved by type feeds the parameter named myProfileFeatureApi.
				NextStepToEnableTwoFAUseCase(myProfileFeatureApi = p1.get<DataSource>(null, null))
			}
			
			18 -> {
				p1 as Scope
				DismissSideEffect(stateUpdater = p1.get(null, null))
			}
			
			
			20 -> {
				p1 as Scope
				// The scope and the number 2 are handed to StoreBuilderConfigurator, which
				// buildStore receives as its build argument. The store's contents are set up
				// there, not in this branch.
				buildStore(build = StoreBuilderConfigurator(p1, 2))
			}
			
			21 -> {
				// Wraps a constant EnterEmailCodeState with no lookups. Both flow flags start
				// false, and the screen name comes out as Email_Verify.
				ObservableState(
					initialState = EnterEmailCodeState(
						resendCodeButtonState = ButtonState.DISABLED, 
						email = "", 
						emailFieldError = EmailFieldErrorEntity.NONE, 
						isTimerVisible = false, 
						timerValue = Duration.ZERO, 
						codeInputState = CodeInputState("", 6, EmailFieldState.EmailField(true)), 
						isTwoFAFlow = false, 
						isExternalFlow = false, 
						screenName = arrayOf("Email", "Verify").joinToString("_")
					)
				)
			}
			
				
			22 -> {
				p1 as Scope
				StateUpdateSideEffect(stateUpdater = p1.get(null, null))
			}
			
			23 -> {
				p1 as Scope
				// Three of the four dependencies are untyped, so they are resolved from
				// UpdateCodeSideEffect's parameter types; only the TwoFaRemoteApi is named.
				UpdateCodeSideEffect(
					stateUpdater = p1.get(null, null), 
					stateObservable = p1.get(null, null), 
					eventDispatcher = p1.get(null, null), 
					repository = p1.get<TwoFaRemoteApi>(null, null)
				)
			}
			
			24 -> {
				p1 as Scope
				ConfigStore(track = p1.get<Tracker>(null, null))
			}
			
			25 -> {
				p1 as Scope
				EventDispatchHandler(eventDispatcher = p1.get(null, null), appStoreEntity = p1.get<AppStoreEntity>(null, null))
			}
			
			26 -> {
				p1 as Scope
				// The builder's action type is the controller's ChallengeAction, spelled out in
				// full because the imported ChallengeAction is a different class from
				// app.challenge.action. The two TypedSideEffect entries below filter on the
				// imported one.
				StatefulStore.Builder<ChallengeState, us.calrivo.app.challenge.controller.udf.ChallengeAction>()
				.apply {
					setReducer(p1.get<ChallengeReducer>(null, null))
					// The initial state is resolved from the scope rather than built here, so it
					// is whatever ChallengeState definition the scope holds.
					setInitialState(p1.get<ChallengeState>(null, null))
					setStateObservableFactory(p1.get<StateHolder.Factory>(null, null))
					// Several side effects are imported under aliases, so the class resolved is
					// the real one behind the alias. For example, ChallengeCompleteSideEffect is
					// sideeffect.ChallengeDetailsSideEffect.
					addSideEffect(p1.get<ChallengeCompleteSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeAcceptSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeLoadSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeProfileClickSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeShareClickSideEffect>(null, null))
					// Only ChallengeAction.ToggleDescription actions reach this mapper, which hands the
					// reducer the controller's ToggleDescription with the toggled value; it is created
					// here rather than resolved, so each store gets its own instance.
					addSideEffect(TypedSideEffect(ChallengeAction.ToggleDescription::class.java) { us.calrivo.app.challenge.controller.udf.ChallengeAction.ToggleDescription((it as ChallengeAction.ToggleDescription).descriptionExpanded) })
					addSideEffect(p1.get<ChallengeReloadSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeSelectedShareAppSideEffect>(null, null))
					// Registered for the SetPaymentMethod class of the imported ChallengeAction.
					// Its mapping is a fresh StateMapper(10) rather than a lambda.
					addSideEffect(TypedSideEffect(ChallengeAction.SetPaymentMethod::class.java, StateMapper(10)))
					addSideEffect(p1.get<ChallengeDismissSideEffectHolder>(null, null))
					addSideEffect(p1.get<ChargeChallengeSideEffect>(null, null))
					addSideEffect(p1.get<RetryRefillSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeAmountSideEffect>(null, null))
					// ChallengeBackSideEffect is the alias for
					// app.challenge.sideeffect.FailPaymentSideEffect.
					addSideEffect(p1.get<ChallengeBackSideEffect>(null, null))
					addSideEffect(p1.get<ChallengeDismissSideEffect>(null, null))
				}
				.build()
			}
			
			27 -> {
				p1 as Scope
				VideoEventForwardEffect(eventDispatcher = p1.get(null, null))
			}
			
			28 -> {
				p1 as Scope
				// Needs thirteen dependencies, and each typed lookup decides what is fetched even
				// where the parameter name suggests otherwise. For example, ActionHandler feeds
				// sessionStorage and ApiCall feeds analyticUserId. Only eventDispatcher and
				// stateObservable are untyped and take the constructor's parameter types.
				DeeplinkEffectHandler(
					eventDispatcher = p1.get(null, null), 
					deviceInfoUseCase = p1.get<DeviceInfoUseCase>(null, null), 
					getServerSettingsUseCase = p1.get<GetServerSettingsUseCase>(null, null), 
					videosCacheProvider = p1.get<VideosCacheProvider>(null, null), 
					sessionStorage = p1.get<ActionHandler>(null, null), 
					restrictionTokenPreferences = p1.get<ToggleState>(null, null), 
					sessionRepository = p1.get<DataLoader>(null, null), 
					analyticUserId = p1.get<ApiCall>(null, null), 
					userIdUseCase = p1.get<GetCurrentUserIdUseCase>(null, null), 
					fetchBtoUseCase = p1.get<FetchBtoUseCase>(null, null), 
					sendPendingRedirectsUseCase = p1.get<SendPendingRedirectsUseCase>(null, null), 
					apiSettingsRepository = p1.get<SettingsLoader>(null, null), 
					stateObservable = p1.get(null, null)
				)
			}
			
			else -> {
				// Reached for every index not listed above, so any unmatched index, including
				// negative ones and those above 28, builds a DeleteAccountSideEffect.
				p1 as Scope
				DeleteAccountSideEffect(
					eventDispatcher = p1.get(null, null), 
					deleteAccountUseCase = p1.get<LogoutUseCase>(null, null)
				)
			}
		}
	}
}
