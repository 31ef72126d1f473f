/*
 * A single Function1 whose behaviour is fixed at construction by caseIndex: each branch casts its
 * argument to one expected type and returns a mapped value, an updated state copy, or Unit after
 * acting on the argument. Callers cast instances to a concrete function type, as
 * InitializeScreenSideEffect does with case 0 for EnterEmailCodeState. Because generics are
 * erased, that cast does not check anything; a wrong argument type only fails inside invoke.
 */
package app.functions

import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.challenge.action.ChallengeAction
import app.complaint2.ComplaintApi
import app.di.DefinitionFactory2
import app.di.DependencyDefinitions
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di2.DependencyDefinition
import app.di2.ModuleDefinitions
import app.di.modules.OptionsDefinitions
import app.di.modules.RepositoryDefinitions
import app.di.modules.ServiceDefinition
import app.di2.ServiceDefinitions
import app.di.modules.UseCaseDefinitions
import app.di.scopes.CleanupDefinitions
import app.di.scopes.DefinitionDispatcher
import app.di.scopes.DefinitionFactory
import app.di.scopes.DefinitionLambda
import app.di.scopes.DispatcherDefinitions
import app.di.scopes.InitializeActionHandler
import app.di4.ServiceDefinitionFactory
import app.di.scopes.SideEffectDefinitions
import app.link.LinkDataEntity
import ly.img.android.pesdk.utils.LoopState
import app.password.PasswordState
import app.report.ui.ReportViewModel
import app.repository.api.RepositoryLists
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.twofa.track.TrackHolder
import app.users.UsersState
import comments2.CommentUiEntity
import complaint.submit.ComplaintOptionsRepository
import complaint.submit.GetComplaintOptionsUseCase
import complaint.submit.SubmitComplaintRepository
import complaint.submit.SubmitComplaintUseCase
import email.verification.presentation.EnterEmailCodeState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import report.ReportReducer
import sideeffect4.ClearStateSideEffect
import sideeffect4.DismissSideEffect
import sideeffect4.InitializeSideEffect
import sideeffect4.ShowDetailsSideEffect
import sideeffect4.SubmitReportClickSideEffect
import bratenex.BrateNexState
import udf.composite.ActionDispatcher
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ChallengeEvent
import us.calrivo.app.report.main.android.ReportFragment
import us.calrivo.challenge.data.model.ChallengeListResponse
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.network.model.user.MyProfileResponse
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

/**
 * Typed as Any? to Any? so that one class can serve every case; the caller must pair each
 * caseIndex with the argument type its branch expects.
 */
class StateMapper(val caseIndex: Int) : Function1<Any?, Any?> {
	override fun invoke(arg: Any?): Any? {
		// Each branch casts with as, so an argument of the wrong type throws ClassCastException
		// instead of returning null.
		return when (caseIndex) {
			0 -> {
				val dataValue = (arg as EnterEmailCodeState)
				dataValue.copy(resendCodeButtonState = ButtonState.DISABLED, isTimerVisible = true)

			}
			1 -> {
				val dataValue = (arg as MyProfileResponse)
				dataValue.toMyProfileEntity()

			}
			2 -> {
				val dataValue = (arg as ChallengeListResponse)
				// Carries the three page tokens through unchanged and converts each challenge with
				// toEntity, keeping list order.
				RepositoryLists.create(dataValue.pageToken, dataValue.nextPageToken, dataValue.prevPageToken, dataValue.challenges.map { it.toEntity() })

			}
			3 -> {
				val dataValue = (arg as PasswordState)
				dataValue.copy(proceedButtonState = ButtonState.LOADING)

			}
			4 -> {
				val dataValue = (arg as Module)
				// Koin single gives one ComplaintApi shared across the whole module, unlike the
				// scoped definitions below.
				dataValue.single<ComplaintApi>(definition = DependencyDefinition(18) as Definition<ComplaintApi>)

				// Definitions inside this block live in a scope tied to ReportFragment: factory
				// builds a new ReportViewModel on every lookup, while scoped ones are created once
				// per scope instance and shared inside it.
				dataValue.scope<ReportFragment> {
					factory<ReportViewModel>(definition = DependencyDefinitions(20) as Definition<ReportViewModel>)

					// bind also registers this same scoped EventChannel under EffectHandler, so
					// lookups by either type get one instance.
					scoped<EventChannel<*>>(definition = DefinitionFactory2(21) as Definition<EventChannel<*>>) bind EffectHandler::class

					scoped<ReportReducer>(definition = DefinitionFactory(19) as Definition<ReportReducer>)

					// binds adds StateHolder and ObservableState as extra lookup types for this
					// one scoped holder instance.
					scoped<StateHolder<*>>(definition = DefinitionDispatcher(22) as Definition<StateHolder<*>>) binds arrayOf(StateHolder::class, ObservableState::class)

					scoped<Function2<*, *, *>>(definition = DefinitionLambda(19) as Definition<Function2<*, *, *>>)

					scoped<ActionDispatcher<*, *>>(definition = DispatcherDefinitions(21) as Definition<ActionDispatcher<*, *>>)

					scoped<TrackHolder>(definition = ModuleDefinitions(17) as Definition<TrackHolder>)

					scoped<GetComplaintOptionsUseCase>(definition = ServiceDefinitions(19) as Definition<GetComplaintOptionsUseCase>)

					scoped<SubmitComplaintUseCase>(definition = UseCaseDefinitions(17) as Definition<SubmitComplaintUseCase>)

					scoped<SubmitComplaintRepository>(definition = RepositoryDefinitions(22) as Definition<SubmitComplaintRepository>)

					scoped<ComplaintOptionsRepository>(definition = OptionsDefinitions(21) as Definition<ComplaintOptionsRepository>)

					scoped<InitializeSideEffect>(definition = DefinitionFactory3(19) as Definition<InitializeSideEffect>)

					scoped<SubmitReportClickSideEffect>(definition = ServiceDefinition(19) as Definition<SubmitReportClickSideEffect>)

					scoped<DismissSideEffect>(definition = ServiceDefinitionFactory(18) as Definition<DismissSideEffect>)

					scoped<ShowDetailsSideEffect>(definition = SideEffectDefinitions(20) as Definition<ShowDetailsSideEffect>)

					scoped<ClearStateSideEffect>(definition = CleanupDefinitions(16) as Definition<ClearStateSideEffect>)

					scoped<JetpackStatefulStore<*, *, *>>(definition = InitializeActionHandler(15) as Definition<JetpackStatefulStore<*, *, *>>)
				}
				// The branch works only by registering into the module, so it returns Unit.
				Unit

			}
			5 -> {
				val dataValue = (arg as UsersState)
				// Returns a copy whose paging state has null passed as the next page key; the rest
				// of the state is unchanged.
				dataValue.copy(pagingState = dataValue.pagingState.withNextPageKey(null))

			}
			6 -> {
				val dataValue = (arg as LinkDataEntity)
				val entity = LinkEntity.Settings
				// Both query parameters must be present: a missing "code" or "state" key makes !!
				// throw NullPointerException.
				NavigationDestination.SocialAuth(codeValue = dataValue.queryParams["code"]!!, socialNetwork = dataValue.queryParams["state"]!!)

			}
			7 -> {
				val dataValue = (arg as BrateNexState)
				dataValue.copy(passwordInputState = dataValue.passwordInputState.copy(), proceedButtonState = ButtonState.DISABLED, passwordError = PasswordError.InvalidPassword)

			}
			8 -> {
				val dataValue = (arg as CommentUiEntity)
				dataValue.id

			}
			9 -> {
				// The cast only checks the argument type; the branch returns Unit.
				arg as LoopState
				Unit

			}
			10 -> {
				val dataValue = (arg as ChallengeAction.SetPaymentMethod)
				// Maps one action type to another by carrying only the payment method across.
				ChallengeEvent.SetPaymentMethod(dataValue.paymentMethod)

			}
			11 -> {
				val dataValue = (arg as ApiPublicUser)
				dataValue.toModel()

			}
			else -> {
				// Any caseIndex outside 0 to 11, negative ones included, lands here; the builder
				// is changed in place and Unit is returned.
				val dataValue = (arg as AlertDialogFragment.Builder)
				dataValue.setTextLink(2131952334)
				dataValue.addButtonRes(android.R.string.ok, CommonDialogContent())
				Unit

			}
		}
	}
}
