package app.di

import app.contract.Listener
import app.contract.Messenger
import app.data2.AvatarUploadRepository
import app.data2.CloneDetector
import app.network2.SessionGate
import app.network3.NetworkStatusMonitor
import app.repository.api.AvatarUpdater
import app.repository.api.ResultHandler
import app.session3.EncryptedFileFactory
import app.session3.HeaderBinding
import app.session3.SessionEntityToControllerMapper
import app.share.text.ShareLinkTextProvider
import app.share.text.WebLinkTextProvider
import app.source.DataSource
import deviceinfo.DeviceInfoRepositoryImpl
import deviceinfo.DisplayInfoRepositoryImpl
import deviceinfo.storage.EncryptedDeviceInfoStorage
import deviceinfo.storage.StorageDependencies
import linkopener.ProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import security.keys.KeyRetriever
import security.keys.MasterKeyProvider
import security.keys.MasterKeyProviderImpl
import sharelink.ShareLinkGenerator
import sharelink.ShareLinkRepository
import sharelink.WebLinkRepository
import timer.TimerState

/**
 * The session gate, device and display info, network status, share links, avatar upload and
 * clone check (app/di2 DefinitionFactory2 and its neighbours); the app's files directory is the
 * ValueHolder named "filesDir" (app/alerts/ModuleDispatcher case 4, in dataModules). The link opener is also a root single: MainModule scopes it to the
 * activity, but the payment and support screens inject it from the root.
 */
val uiBindingsModule: Module = module {
    // The session refresh itself is app.di2.ModuleBlocks case 5's (app.di4.ServiceDefinitions case 15); what it resolves:
    // the gate (one semaphore its session requests take turns through) and the session-to-entity mapper.
    single { SessionGate() }
    single { HeaderBinding() }
    // The stored session (app.di4.DefinitionProvider case 13): its entity-to-session mapper, and its encrypted file
    // (app.di4.ModuleDefinition case 15) on the app's master key.
    single { SessionEntityToControllerMapper() }
    single { MasterKeyProviderImpl(androidContext(), get()) } binds arrayOf(MasterKeyProvider::class, KeyRetriever::class)
    // The app's key manager and its stored data (app.di4.ServiceDefinitions case 13), which the PIN storage loads first.
    single<app.data.KeysManager> { security.keys.MasterKeyHolder(get()) }
    single { app.di4.ServiceDefinitions(13)(this, it) as app.data.AppDataRepository }
    single { app.di4.ModuleDefinition(15)(this, it) as EncryptedFileFactory }
    single<DataSource> { EncryptedDeviceInfoStorage(get(named("filesDir")), get(), get(), get()) }
    single<Messenger> {
        DeviceInfoRepositoryImpl(
            get(), get(), get(), get(), get(named("APPSFLYER_INSTALL_ID")), get(), get(named("DRM_INSTALL_ID")), get(),
        )
    }
    single<Listener> { DisplayInfoRepositoryImpl(get(), StorageDependencies(get(), get()), get(), androidContext()) }
    single<TimerState> { NetworkStatusMonitor(androidContext()) }
    single<ShareLinkRepository> { ShareLinkTextProvider(androidContext().resources) }
    single { ShareLinkGenerator(get()) }
    single<WebLinkRepository> { WebLinkTextProvider(androidContext().resources) }
    single<AvatarUpdater> { AvatarUploadRepository(androidContext(), get(), get()) }
    single<ResultHandler> { CloneDetector(androidContext(), get()) }
    single { ProfileRepository(androidContext()) }
}

