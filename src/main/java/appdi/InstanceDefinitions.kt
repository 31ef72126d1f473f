/*
 * Builds the Koin definitions listed above, resolving each dependency from the given scope at the
 * moment invoke runs. Every call creates a new object; nothing is cached here. The result is cast
 * to T, and an unknown id throws IllegalArgumentException.
 */
package appdi

import app.mvi.Action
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
import app.rating.FrameRateRepositoryImpl
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import editprofile.EditProfileEffect
import editprofile.EditProfileState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.SideEffects

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 10: the edit-profile store over the scope's state and channel, with the screen's side effects
 * (app.myprofile.LambdaDispatcher, id 1); 22: the frame-rating sender (id 4).
 */
class InstanceDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    /**
     * T is erased at run time, so the cast is unchecked: a wrong T fails with ClassCastException
     * where the caller uses the value, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // The store takes the scope's state holder and effect channel, plus a registry of side
        // effects made with the builder.
        10 -> JetpackStatefulStore<Action, EditProfileState, EditProfileEffect>(
            scope.get<ObservableState<EditProfileState>>(),
            scope.get<EventChannel<EditProfileEffect>>(),
            SideEffects.Builder<Action>().apply {
                // Every handler must be defined in this scope; a missing one makes scope.get throw
                // while the store is being built.
                addSideEffects(
                    scope.get<AvatarClickSideEffect>(), scope.get<SubmitProfileHandler>(),
                    scope.get<OpenScreenSideEffect>(), scope.get<LoadDatePickerSideEffect>(),
                    scope.get<ImageSizeCheckSideEffect>(), scope.get<UnchangedProfileHandler>(),
                    scope.get<ClearAvatarCacheHandler>(), scope.get<ValidateProfileTextSideEffect>(),
                    scope.get<ShowMessageSideEffect>(), scope.get<ShowErrorSideEffect>(),
                    scope.get<CompleteSideEffect>(), scope.get<DismissDialogSideEffect>(),
                )
            }.registry,
        )
        // Koin infers both arguments' types from the constructor's parameters.
        22 -> FrameRateRepositoryImpl(scope.get(), scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
