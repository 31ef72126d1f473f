package app.di

import app.di8.ClickActionHandler
import app.di8.FinishSideEffect
import app.di8.InitSideEffect
import app.di8.SubmitActionHandler
import app.eventscreen.UploadViewModel
import app.di3.StoreBuilderConfig
import app.mvi.Action
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import app.logging.Logger2
import app.media2.MediaStore2
import app.preview3.SelectFrameSideEffect
import app.preview3.VideoPreviewViewModel
import app.session.Result
import app.upload.mvi.PreviewAction
import app.upload.mvi.ScreenEffect
import app.upload.mvi.SelectPreviewState
import org.koin.android.ext.koin.androidContext
import storage.StorageCleaner
import storage.StorageFileCleaner
import storage.StorageSizeCleaner
import us.calrivo.app.videoeditor.preview.SelectPreviewFragment
import deferred.upload.media.UploadVideoDeferredWork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import media.upload.MediaUploadApi
import media.upload.MediaUploadClient
import media.upload2.MediaBundleUploader
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import upload.MediaUploader
import upload.video.BackgroundMediaExportRepositoryImpl
import upload.video.UploadVideoNoOp
import upload.video.UploadVideoRepositoryImpl
import upload.video.usecase.PostVideoUseCase
import form.InputState
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment
import us.calrivo.ui.entity.button.ButtonState

/**
 * The upload-video screen's scope: its state (as app/app/di/ServiceDefinitions case 1 starts it: button active, empty
 * description, screen "Upload_Video"), effect channel, side effects, the store (as app.di3.StoreBuilderConfig case 0 builds it),
 * and the view model.
 */
val uploadVideoModule: Module = module {
    scope<UploadVideoFragment> {
        scoped<ObservableState<UploadVideoState>> {
            ObservableState(UploadVideoState(ButtonState.ACTIVE, InputState.EmailFormState(""), "Upload_Video"))
        } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped<EventChannel<UploadEffect>> { EventChannel() } bind EffectHandler::class
        scoped { SubmitActionHandler(get(), get()) }
        scoped { ClickActionHandler(get()) }
        scoped { InitSideEffect(get()) }
        scoped { FinishSideEffect(get(), get(), get(), get(), get()) }
        scoped<JetpackStatefulStore<UploadAction, UploadVideoState, UploadEffect>> {
            val scope = this
            buildStore<UploadAction, UploadVideoState, UploadEffect> { StoreBuilderConfig(scope, 0)(this as FlowStore<Action, UiState2, UiEffect>) }
        }
        factory { UploadViewModel(get()) }
    }
}

/**
 * Posting a video, which no module of the tree declares: the export the screen starts (a stored upload and its
 * work), the work's use case and the server's upload API it posts through.
 */
val mediaPostingModule: Module = module {
    single { get<Retrofit>(named("LightRetrofit")).create(MediaUploadApi::class.java) }
    single { get<Retrofit>(named("LightRetrofit")).create(MediaUploadClient::class.java) }
    single<MediaUploader> { UploadVideoRepositoryImpl(get(), get(), get()) }
    single { PostVideoUseCase(get(), get(), CoroutineScope(Dispatchers.IO + SupervisorJob())) }
    single { UploadVideoDeferredWork(get(), get(), get(), get(), get()) }
    single { UploadVideoNoOp() }
    single<MediaBundleUploader> { BackgroundMediaExportRepositoryImpl(get(), get(), get(), get()) }
}

/**
 * The select-preview screen, as app.di5.ModuleLambda case 10 declares it (that dispatcher is out of the build): the
 * preview image store, and in the screen's scope its state, effect channel, side effects (with the frame pick, which
 * no definition of the tree handles), the store as analytics.logger.TrackerLogger kind 1 fills it, and the view model
 * with the video, audio and challenge the fragment passes.
 */
val selectPreviewModule: Module = module {
    single { DependencyFactory(25)(this, it) as MediaStore2 }
    scope<SelectPreviewFragment> {
        scoped<ObservableState<SelectPreviewState>> {
            ObservableState(SelectPreviewState("Select_Preview", Result.Loading))
        } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped<EventChannel<ScreenEffect>> { EventChannel() } bind EffectHandler::class
        scoped { StorageCleaner(get()) }
        scoped { StorageFileCleaner(get(), get(), get<Logger2>()) }
        scoped { StorageSizeCleaner(get(), get(), get()) }
        scoped { SelectFrameSideEffect(androidContext(), get(), get()) }
        scoped<JetpackStatefulStore<PreviewAction, SelectPreviewState, ScreenEffect>> {
            buildStore<PreviewAction, SelectPreviewState, ScreenEffect> {
                state = get(); events = get()
                actionQueue.addSideEffects(get<StorageCleaner>(), get<StorageFileCleaner>(), get<StorageSizeCleaner>(), get<SelectFrameSideEffect>())
            }
        }
        factory { params -> VideoPreviewViewModel(get(), params.get<String>(0), params.get<String?>(1), params.get<String?>(2)) }
    }
}

/** The publishing screens' modules. */
val publishModules: List<Module> = listOf(uploadVideoModule, mediaPostingModule, selectPreviewModule)
