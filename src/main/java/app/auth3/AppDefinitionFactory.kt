/*
 * Builds one Koin definition, picked by the integer id given at construction. invoke resolves
 * dependencies from the passed Scope and never reads parameters. Ids 0 through 8 each map to a
 * fixed object. Any other id, including a negative one, falls to the else branch, which binds the
 * publish store. The factory keeps no state, so each invoke call creates a new object.
 */
package app.auth3

import app.ui.screens.ActionsViewModel
import android.media.MediaMetadataRetriever
import app.repository.api.InstantProvider
import device.DeviceInfoEntity
import app.email.EnterEmailState as EmailState
import udfandroid.CommonDataEventDispatcher
import app.mvi.EffectHandler
import app.banner.api.BannerHeadersRepository
import form.InputState as FieldState
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import publish.sheet.PublishStoreEventBinder
import albera.AlbeRaStore
import app.push.AppsFlyerUninstallTokenHandler
import app.push.CompositeUninstallTokenHandler
import app.banner2.BannerReducer
import app.schedule.CloseSideEffect
import app.store.JetpackStatefulStore
import app.store.buildStore
import app.api2.SuspendCall
import tracker.TrackerLogger
import ui.tasks.GenerateBtoHeadersUseCase
import usecase.GetCurrentUserIdUseCase
import us.calrivo.entity.AppInfoEntity
import us.calrivo.ui.entity.button.ButtonState

/** Koin definitions, the one to build is chosen by [id]. */
class AppDefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
      when (id) {
        0 -> {
          // joinToString with "_" produces the key "Verify_Email".
          val key = arrayOf("Verify", "Email").joinToString("_")
          // The button starts disabled and the email field starts empty. Its bean key is the e-mail state's
          // ObservableState (app.myprofile.LambdaDispatcher case 8), so it builds that, not a store.
          app.store.ObservableState(EmailState(ButtonState.DISABLED, FieldState.EmailFormState(""), key))
        }
        1 ->
            CompositeUninstallTokenHandler(
                arrayListOf(AppsFlyerUninstallTokenHandler(scope.androidApplication())))
        // The two SuspendCall arguments share a type and differ only by qualifier name. Their
        // order here must match the use case constructor, or the install ids get swapped.
        2 ->
            GenerateBtoHeadersUseCase(
                scope.get<BannerHeadersRepository>(),
                scope.get<SuspendCall>(named("APPSFLYER_INSTALL_ID")),
                scope.get<SuspendCall>(named("DRM_INSTALL_ID")),
                scope.get<AppInfoEntity>(),
                scope.get<GetCurrentUserIdUseCase>(),
                scope.get<DeviceInfoEntity>(),
                scope.get<InstantProvider>())
        // scope.get() infers the type it resolves from the ActionsViewModel constructor parameter.
        3 -> ActionsViewModel(scope.get())
        4 -> BannerReducer()
        // Kind 5 was dropped: nothing builds it; it needs savedvideo.HasSavedVideoUseCase, video.VideoRepository and video.VideoStorage, which exist nowhere.
        5 -> throw IllegalArgumentException("unknown id $id")
        6 -> buildStore(TrackerLogger(scope, 1))
        7 -> MediaMetadataRetriever()
        8 -> CloseSideEffect(scope.get())
        else -> {
          // The store is resolved before the dispatcher. The binder takes the dispatcher typed to
          // AlbeRaStore.PublishState first and the store second.
          val albeRaStore = scope.get<AlbeRaStore>()
          PublishStoreEventBinder(scope.get<CommonDataEventDispatcher<AlbeRaStore.PublishState>>(), albeRaStore)
        }
      }
}
