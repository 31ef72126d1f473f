package app.di

import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.PriorityDataSource
import app.auth.verification.ConfirmPinUseCase
import app.banner4.DeviceCheckPreferenceImpl
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.notification.PostMediaNotificationDispatcher
import app.photocrop.ScopedLambda
import app.preferences.PreferenceStore
import app.store.buildStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.app.profile.crop.avatar.CropPhotoFragment

/**
 * Koin definition bodies of app.di5.ModuleLambda's and app.di8.LambdaDispatcher's modules; [definitionId]
 * selects what is built.
 */
class ModuleDefinition(
    @JvmField val definitionId: Int,
) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (definitionId) {
            // The feed's download-priority source over the default source factory (app.di.ModuleDefinition2 case 3),
            // as feedModules builds it.
            2 -> PriorityDataSource.Factory(
                scope.get<DefaultDataSource.Factory>(),
                scope.get<PriorityTaskManager>(),
                C.PRIORITY_DOWNLOAD,
            )
            // The crop screen's store: the fragment passes itself, and the state starts from the photo its
            // arguments name.
            8 -> {
                val photoUri = parameters.get<CropPhotoFragment>().args.photoUri
                buildStore<Action, UiState2, UiEffect> { ScopedLambda(scope, 0, photoUri)(this) }
            }
            10 -> DeviceCheckPreferenceImpl(scope.get())
            // The upload notifications; "already uploaded" and "challenge deleted" share the ChallengeNotification.
            14 -> PostMediaNotificationDispatcher(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
            )
            17 -> PreferenceStore(scope.get())
            19 -> ConfirmPinUseCase(scope.get(), scope.get(), scope.get())
            else -> throw IllegalArgumentException("definition $definitionId")
        }
}
