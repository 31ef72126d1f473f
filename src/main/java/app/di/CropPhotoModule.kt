package app.di

import app.avatar2.CropPhotoState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import avatar.ProfileStore
import edit.photo.PhotoEditCallback
import edit.photo.PhotoStorage
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import photo.capture.BitmapLoader
import photo.capture.BitmapSaver
import photo.capture.TempFileFactory
import profile.AvatarRepositoryHolder
import profile.crop.sideeffect.InitializeSideEffect
import profile.crop.sideeffect.SavePhotoSideEffect
import profile.crop.sideeffect.SelectAvatarSideEffect
import us.calrivo.app.profile.crop.avatar.CropPhotoFragment

/**
 * The avatar upload's singles and the crop screen's scope of app.di5.ModuleLambda case 1 (that dispatcher is out
 * of the build), from the same definition bodies.
 */
val cropPhotoModule: Module = module {
    single { ModuleDefinitions(10)(this, it) as AvatarRepositoryHolder }
    single { DefinitionFactory2(8)(this, it) as ProfileStore }
    scope<CropPhotoFragment> {
        scoped { app.di4.DefinitionFactory(7)(this, it) as EventChannel<*> } bind EffectHandler::class
        scoped { app.di4.ModuleDefinition(8)(this, it) as TempFileFactory }
        scoped { app.di4.DefinitionLambda(7)(this, it) as BitmapSaver }
        scoped { app.di4.DefinitionFactory2(8)(this, it) as BitmapLoader }
        // app.di3.ModuleDefinition2 case 7 (out of the build): the state starts from the photo passed in.
        scoped { ObservableState(CropPhotoState(it.get<String>(), null, "Crop_Photo")) } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped { DependencyFactory(7)(this, it) as SavePhotoSideEffect }
        // The case names an absent app.di.ServiceDefinition(8); its side effect is built here.
        scoped { SelectAvatarSideEffect(get(), get(), get(named("avatar_uri")), get()) }
        scoped { ServiceDefinitions(8)(this, it) as InitializeSideEffect }
        scoped { ModuleDefinition(8)(this, it) as JetpackStatefulStore<*, *, *> }
        scoped { ModuleDefinition2(9)(this, it) as PhotoStorage }
        scoped { DependencyDefinitions(9)(this, it) as PhotoEditCallback }
    }
}
