/*
 * Implements a single function type, (Any?) -> Any?, whose behaviour is chosen by the id fixed at
 * construction, so one class can stand in for many distinct lambdas. Ids 1, 4 and 8 fill a Koin
 * Module with definitions, and ids 0, 6, 7, 9 and 10 transform or inspect a single argument. Each
 * branch casts the untyped argument to the type it expects, so calling an instance with the wrong
 * kind of argument throws at the cast. The module branches register definitions but create nothing
 * themselves, because Koin builds each instance when it is first requested.
 */
package app.myprofile

import analytics.events.Param
import analytics.events.EventBuilder
import eula.api.EulaApi
import app.api.feed.FrameRateApi
import appdi.FactoryDefinitions
import appdi.InstanceDefinitions
import appdi.ScopedDefinitions
import avatar.AvatarUploader
import app.di4.DefinitionDispatcher as AvatarDefinitions
import commondi.CallbackDefinitions
import app.di4.KoinDefinitionDispatcher as DateDefinitions
import app.di4.ServiceDefinition as ImageDefinitions
import commondi.RepositoryDefinitions
import commondi.SourceDefinitions
import commondi.UseCaseDefinitions
import app.di4.ServiceDefinitionFactory as ValidationDefinitions
import udf.composite.ActionDispatcher
import app.store.JetpackStatefulStore as SideEffectRunner
import app.mvi.EffectHandler
import app.mvi.StateHolder as StateProvider
import app.profile.AvatarClickSideEffect
import app.profile.ClearAvatarCacheHandler
import app.profile.CompleteSideEffect
import app.profile.DismissDialogSideEffect
import app.profile.ImageSizeCheckSideEffect
import app.profile.LoadDatePickerSideEffect
import app.profile.OpenScreenSideEffect
import app.profile.ShowErrorSideEffect
import app.profile.ShowMessageSideEffect
import app.profile.SubmitProfileHandler
import app.profile.UnchangedProfileHandler
import app.profile.ValidateProfileTextSideEffect
import app.email.EmailReducer as AddEmailReducer
import emaildi.EmailDispatcherDefinitions
import app.auth3.AppDefinitionFactory as EmailStoreDefinitions
import email.add.sideeffect.EmailTrimSideEffect
import email.add.sideeffect.OnSendCodeButtonClickSideEffect
import app.store.EventChannel
import featuredi.DispatcherDefinitions
import featuredi.EffectDefinitions
import featuredi.HandlerDefinitions
import featuredi.MapperDefinitions
import featuredi.ReducerDefinitions
import featuredi.RouterDefinitions
import featuredi.StoreDefinitions
import featuredi.ViewModelDefinitions
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import edit.photo.PhotoSizeProvider
import editprofile.EditProfileReducer
import editprofile.ScreenTrack
import editprofile.ui.EditProfileViewModel
import repository.FeedRepository
import screendi.DialogDefinitions
import screendi.ErrorDefinitions
import screendi.MessageDefinitions
import screendi.NavigationDefinitions
import store.Dispatcher
import app.store.ObservableState as Store
import us.calrivo.app.challenge.controller.udf.ChallengeAction
import us.calrivo.app.challenge.controller.udf.ChallengeState
import us.calrivo.app.email.add.request.AddEmailFragment
import us.calrivo.app.profile.edit.EditProfileFragment
import us.calrivo.network.model.user.MyProfileResponse

// One function object per id: each id selects a mapping or a module definition block.
class LambdaDispatcher(val id: Int) : (Any?) -> Any? {

    /**
     * The result depends only on id and the argument, and no state is kept between calls, so one
     * instance can be invoked any number of times.
     */
    override fun invoke(o: Any?): Any? {
        // Ids without a case (2, 3 and 5 had no caller and were dropped, as was the user-list
        // mapping of other ids) throw IllegalArgumentException.
        when (id) {
            0 -> {
                // Returns the same object with a narrower static type; a null or other-typed
                // argument makes the cast throw instead of returning.
                return o as MyProfileResponse
            }
            1 -> {
                // The module is changed in place, so the caller gets its result through the module
                // rather than the return value.
                val module = o as Module
                // Every definition in this block lives as long as one EditProfileFragment scope,
                // and each type is built at most once per scope. Koin resolves dependencies only
                // on first request, so the order of these lines does not constrain construction
                // order.
                module.scope<EditProfileFragment> {
                    scoped<EditProfileViewModel>(definition = ViewModelDefinitions(7))
                    // binds makes requests for Store or StateProvider in this scope return this
                    // same instance rather than a second one.
                    scoped<Store<*>>(definition = ScopedDefinitions(9)) binds arrayOf(Store::class, StateProvider::class)
                    // Generic arguments are erased at runtime, so any Function2 requested in this
                    // scope resolves to this one definition.
                    scoped<Function2<*, *, *>>(definition = CallbackDefinitions(9))
                    // The side effects ask for it as their EffectHandler.
                    scoped<EventChannel<*>>(definition = StoreDefinitions(7)) bind EffectHandler::class
                    // Registered under both ActionDispatcher and Dispatcher, so code asking for
                    // either type in the scope shares one dispatcher.
                    scoped<ActionDispatcher<*, *>>(definition = DispatcherDefinitions(7)) bind Dispatcher::class
                    scoped<EditProfileReducer>(definition = ReducerDefinitions(7))
                    // The side effects' tracker; the first commit gives it no definition.
                    scoped<ScreenTrack>(definition = ScopedDefinitions(10))
                    scoped<AvatarClickSideEffect>(definition = EffectDefinitions(8))
                    scoped<SubmitProfileHandler>(definition = HandlerDefinitions(9))
                    // The save's use case (app.di4.DefinitionFactory case 8, which no module of the first commit names).
                    scoped<profile.UpdateMyProfileUseCase>(definition = app.di4.DefinitionFactory(8) as Definition<profile.UpdateMyProfileUseCase>)
                    scoped<OpenScreenSideEffect>(definition = RouterDefinitions(8))
                    scoped<LoadDatePickerSideEffect>(definition = MapperDefinitions(7))
                    // The cast to Definition is unchecked; a mismatch between the built object and
                    // the declared type only surfaces when the instance is first requested and
                    // used.
                    scoped<ImageSizeCheckSideEffect>(definition = ValidationDefinitions(7) as Definition<ImageSizeCheckSideEffect>)
                    scoped<UnchangedProfileHandler>(definition = AvatarDefinitions(6) as Definition<UnchangedProfileHandler>)
                    scoped<ClearAvatarCacheHandler>(definition = ImageDefinitions(4) as Definition<ClearAvatarCacheHandler>)
                    scoped<ValidateProfileTextSideEffect>(definition = DateDefinitions(5) as Definition<ValidateProfileTextSideEffect>)
                    // Its user-name rule (app.di4.DefinitionLambda case 8, which no module of the first commit names).
                    scoped<profile.UsernamePatterns>(definition = app.di4.DefinitionLambda(8) as Definition<profile.UsernamePatterns>)
                    scoped<ShowMessageSideEffect>(definition = MessageDefinitions(6))
                    scoped<ShowErrorSideEffect>(definition = ErrorDefinitions(6))
                    scoped<CompleteSideEffect>(definition = DialogDefinitions(6))
                    scoped<DismissDialogSideEffect>(definition = NavigationDefinitions(6))
                    // Scoped like the rest, so there is one SideEffectRunner per fragment scope,
                    // alongside the store and dispatcher of the same scope.
                    scoped<SideEffectRunner<*, *, *>>(definition = InstanceDefinitions(10))
                    // Dropped: factory<FieldFormatter> (FactoryDefinitions(10)) and, below,
                    // scoped<AvatarCache> (UseCaseDefinitions(8)); both classes exist nowhere.
                    scoped<AvatarUploader>(definition = RepositoryDefinitions(8))
                    scoped<PhotoSizeProvider>(definition = SourceDefinitions(9))
                }
                // Module branches return Unit, since their work is the registration above.
                return Unit
            }
            4 -> {
                val module = o as Module
                // single definitions sit at module level rather than in a scope, so each type gets
                // one instance for the whole Koin application, created on first request.
                module.single<EulaApi>(definition = InstanceDefinitions(22))
                module.single<FrameRateApi>(definition = FactoryDefinitions(19))
                // Dropped: EulaRepository, SettingsRepository and ConfigRepository (package repository)
                // exist nowhere, nor do their definitions (ScopedDefinitions 20, SourceDefinitions 21,
                // UseCaseDefinitions 18).
                module.single<FeedRepository>(definition = RepositoryDefinitions(18))
                return Unit
            }
            6 -> {
                val param = o as Param<*>
                // Builds one line per parameter with the line break first; for key "a" and value 1
                // it returns "\r\na -> 1", so concatenating several results puts each pair on its
                // own line.
                return "\r\n${param.key} -> ${param.value}"
            }
            7 -> {
                // Only checks that the argument is a String; any other argument throws at the
                // cast, and a String gives Unit.
                o as String
                return Unit
            }
            8 -> {
                val module = o as Module
                module.scope<AddEmailFragment> {
                    // Mirrors the store binding of the profile scope: in an AddEmailFragment
                    // scope, Store and StateProvider requests share this instance.
                    scoped<Store<*>>(definition = EmailStoreDefinitions(0) as Definition<Store<*>>) binds arrayOf(Store::class, StateProvider::class)
                    scoped<AddEmailReducer>(definition = FactoryDefinitions(27))
                    scoped<Function2<*, *, *>>(definition = ScopedDefinitions(29))
                    // The send-code side effect asks for it as its EffectHandler, as in id 1.
                    scoped<EventChannel<*>>(definition = RepositoryDefinitions(29)) bind EffectHandler::class
                    // Bound to Dispatcher as well, so the email scope's side effects and store can
                    // ask for either type and get the same dispatcher.
                    scoped<ActionDispatcher<*, *>>(definition = EmailDispatcherDefinitions(0)) bind Dispatcher::class
                    scoped<EmailTrimSideEffect>(definition = UseCaseDefinitions(29))
                    scoped<OnSendCodeButtonClickSideEffect>(definition = CallbackDefinitions(29))
                    // Completes the email scope: the store, reducer, dispatcher, effect channel,
                    // two side effects and the runner each exist once per AddEmailFragment scope.
                    scoped<SideEffectRunner<*, *, *>>(definition = StoreDefinitions(25))
                }
                return Unit
            }
            9 -> {
                val trackScope = o as EventBuilder
                // Walks the builder's token tree from "Media" to "VideoQuality" and asks for the
                // "Tap" token there; the branch itself returns Unit whatever that call yields.
                trackScope.tokens.nested("Media").nested("VideoQuality").tokenFor("Tap")
                return Unit
            }
            10 -> {
                val description = o as ChallengeState
                // Flips the current flag, so a state with descriptionExpanded = true yields
                // ToggleDescription(false), and false yields ToggleDescription(true).
                val descriptionExpanded = !description.descriptionExpanded
                return ChallengeAction.ToggleDescription(descriptionExpanded)
            }
            else -> {
                // Only the ids above have callers; any other id has no lambda behind it.
                throw IllegalArgumentException("No lambda for id $id")
            }
        }
    }
}
