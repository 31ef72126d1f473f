/*
 * Builds Koin dependency registrations and a few small callbacks behind one function type, and the
 * integer given at construction picks which body runs. Cases 0, 1, 3, 4, 10 and 11 receive a Koin
 * module and add definitions to it. Most definitions pair a class with a creation object, a scope
 * qualifier and a kind, are wrapped in a single, scoped or factory instance holder, and are
 * indexed in the module. Root singletons are also queued for startup creation when the module's
 * eager flag is set, and scoped groups end by adding their scope qualifier to the module. The
 * other cases cast their argument and return a small value or Unit, and the file-level opt-in and
 * suppression allow the Koin module calls marked as internal API.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di5

import org.koin.core.annotation.KoinInternalApi
import app.accessibility.AccessibilityServiceChecker
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import analytics2.ConditionCheck
import analytics2.VideoPreviewCache
import analytics2.VideosCacheProvider
import androidx.media3.common.PriorityTaskManager
import app.auth.verification.ConfirmPinUseCase
import app.auth3.AppDefinitionFactory
import app.challenge.status.ChallengeStatusText
import app.debounce.StringPredicate
import app.di.DependencyDefinitions
import app.di.DependencyFactory
import app.di.ServiceDefinition
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import app.di.modules.DataDefinitions
import app.di4.DefinitionLambda
import org.koin.core.module.Module as DependencyModule
import app.dispatch.Dispatcher
import app.format.RangeFormatter
import app.link.LinkDataEntity
import app.marketing.MarketingAgreementHolder
import app.media2.MediaStore2
import app.message.MessageDispatcher
import app.preview3.VideoPreviewViewModel
import org.koin.core.registry.ScopeRegistry
import app.session.AppStoreEntity
import app.session.MyProfileEntity
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.verify.AppVerifier
import app.videopublish.ChallengeFactories
import app.videopublish.EditorFactories
import app.videopublish.NavigationFactories
import app.videopublish.VideoPublishFactories
import avatar.ProfileStore
import binding.ViewBinding
import belrevan.WebResourceInterceptor
import registration.ScopedFactories
import device.DeviceInfoEntity
import edit.photo.PhotoEditCallback
import edit.photo.PhotoStorage
import app.mvi.EffectHandler
import app.mvi.StateHolder
import feed.player.PlayerFactoryProvider
import imageloading.ImageLoader
import imaging.ImageConfig
import org.koin.core.instance.FactoryInstanceFactory as FactoryDefinition
import org.koin.core.instance.ScopedInstanceFactory as FactoryInstance
import org.koin.core.instance.SingleInstanceFactory as SingleFactory
import items.ItemScope
import items.ItemSpan
import marketing.agreement.AcceptMarketingAgreementScheduler
import marketing.agreement.MarketingAgreementApi
import media.MediaQualifierHelper
import org.koin.core.definition.Kind
import photo.capture.BitmapLoader
import photo.capture.BitmapSaver
import photo.capture.TempFileFactory
import pincode.sideeffect2.ForgotPinClickedSideEffect
import pincode.sideeffect2.OnCancelAuthorizationClickedSideEffect
import pincode.sideeffect2.PinCodeEnteredSideEffect
import pincode.sideeffect2.PinStateResetSideEffect
import playback.ChunkReader
import playback.PlayerFactory
import profile.AvatarRepositoryHolder
import profile.crop.sideeffect.InitializeSideEffect
import profile.crop.sideeffect.SavePhotoSideEffect
import profile.crop.sideeffect.SelectAvatarSideEffect
import profiles.ProfileRepository
import qualifier.QualifierFactory
import org.koin.core.qualifier.TypeQualifier as ScopeQualifier
import scheduling.Scheduler
import org.koin.dsl.bind
import org.koin.dsl.binds
import registrars.ScopedRegistrations
import services.ServiceProvider
import storage.StorageCleaner
import storage.StorageFileCleaner
import storage.StorageSizeCleaner
import suspend.SuspendRunnable
import timer.ValueHolder
import app.pin3.TokenStore
import ui.state.BaseUrlProvider
import us.calrivo.app.profile.crop.avatar.CropPhotoFragment
import us.calrivo.app.videoeditor.preview.SelectPreviewFragment
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen
import us.calrivo.entity.AppInfoEntity
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import video.cache.BandwidthListener
import video.cache.ChargeChallengeRepositoryImpl
import app.social.ViewStateHolder
import kotlin.reflect.KClass

/**
 * Shared lambda class: [caseId] selects which module declaration or small callback is run.
 */
class ModuleLambda(val caseId: Int) : (Any?) -> Any? {
    /**
     * Each case first casts last to the one type it expects, so any other argument throws
     * ClassCastException before the module or anything else is touched. Registration cases change
     * the module in place and return Unit. Cases 5, 8 and 9 return a computed value. The remaining
     * cases only cast and then fall through to the final return Unit.
     */
    override fun invoke(last: Any?): Any? {
        // caseId never changes, so one instance always runs the same branch; any value outside 0
        // to 11, negative ones included, goes to else.
        when (caseId) {
            // Case 0 registers only root-scope singletons, and each one takes the same steps:
            // definition, single-instance holder, index, then an optional eager mark.
            0 -> {
                // The module is changed in place; its definitions are the only lasting effect of
                // this case, since the return value is Unit.
                val module = last as DependencyModule
                // The root scope qualifier makes each of these definitions application-wide
                // instead of tied to a fragment or screen scope.
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                // Kind.Singleton paired with SingleInstanceFactory means Koin builds each object
                // once, on first request or at start, and hands back that same object afterwards.
                val singleton = Kind.Singleton
                // With an empty secondary-type list, these beans are found only by their own
                // class; no interface lookup reaches them.
                val noSecondaryTypes = emptyList<KClass<*>>()
                // The creation object is what Koin invokes to build the instance when the
                // definition is first resolved.
                val dataSourceCreate = app.di.ModuleDefinition2(3)
                val dataSourceType = androidx.media3.datasource.c_2::class
                // BeanDefinition arguments in order: scope qualifier, primary class, optional name
                // qualifier (null here), creation object, kind, secondary classes.
                val dataSourceBean = BeanDefinition(rootQualifier, dataSourceType, null, dataSourceCreate, singleton, noSecondaryTypes)
                // Each kind in this file is paired with its matching holder: SingleInstanceFactory
                // for singletons, ScopedInstanceFactory for scoped beans and
                // FactoryInstanceFactory for factories.
                val dataSourceFactory = SingleFactory(dataSourceBean)
                // indexPrimaryType files the holder in the module's mappings under a key built
                // from class, name qualifier and scope qualifier, so a root-scope lookup of this
                // class finds it.
                module.indexPrimaryType(dataSourceFactory)
                // _createdAtStart is the module-wide eager flag. It is read once and reused for
                // every singleton in this case, so the singletons of one module are either all
                // eager or all lazy.
                val isRoot = module._createdAtStart
                if(isRoot)
                    // When the flag is set, the holder joins the module's eager set and Koin
                    // builds it while the application starts instead of on first use, so a failing
                    // constructor shows up at start.
                    module.prepareForCreationAtStart(dataSourceFactory)
                val taskManagerCreate = app.di2.ModuleDefinitions(2)
                val taskManagerType = PriorityTaskManager::class
                val taskManagerBean = BeanDefinition(rootQualifier, taskManagerType, null, taskManagerCreate, singleton, noSecondaryTypes)
                val taskManagerFactory = SingleFactory(taskManagerBean)
                module.indexPrimaryType(taskManagerFactory)
                // The same flag check follows every singleton. Leaving it out for one type would
                // make that type lazy inside an otherwise eager module.
                if(isRoot)
                    module.prepareForCreationAtStart(taskManagerFactory)
                val serviceProviderCreate = app.di2.ServiceDefinitions(1)
                val serviceProviderType = ServiceProvider::class
                val serviceProviderBean = BeanDefinition(rootQualifier, serviceProviderType, null, serviceProviderCreate, singleton, noSecondaryTypes)
                val serviceProviderFactory = SingleFactory(serviceProviderBean)
                module.indexPrimaryType(serviceProviderFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(serviceProviderFactory)
                val viewStateCreate = app.di3.ModuleDefinition2(2)
                val viewStateType = ViewStateHolder::class
                val viewStateBean = BeanDefinition(rootQualifier, viewStateType, null, viewStateCreate, singleton, noSecondaryTypes)
                val viewStateFactory = SingleFactory(viewStateBean)
                module.indexPrimaryType(viewStateFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(viewStateFactory)
                // Registered under the bare String class with no name qualifier, so every
                // unqualified String request against the root scope gets this one value.
                val stringCreate = app.di.DependencyFactory(3)
                val stringType = String::class
                val stringBean = BeanDefinition(rootQualifier, stringType, null, stringCreate, singleton, noSecondaryTypes)
                val stringFactory = SingleFactory(stringBean)
                module.indexPrimaryType(stringFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(stringFactory)
                val chunkReaderCreate = app.di.ServiceDefinition(3)
                val chunkReaderType = ChunkReader::class
                val chunkReaderBean = BeanDefinition(rootQualifier, chunkReaderType, null, chunkReaderCreate, singleton, noSecondaryTypes)
                val chunkReaderFactory = SingleFactory(chunkReaderBean)
                module.indexPrimaryType(chunkReaderFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(chunkReaderFactory)
                val bandwidthCreate = app.di.ServiceDefinitions(3)
                val bandwidthType = BandwidthListener::class
                val bandwidthBean = BeanDefinition(rootQualifier, bandwidthType, null, bandwidthCreate, singleton, noSecondaryTypes)
                val bandwidthFactory = SingleFactory(bandwidthBean)
                module.indexPrimaryType(bandwidthFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(bandwidthFactory)
                val imageLoaderCreate = app.di.DefinitionFactory(3)
                val imageLoaderType = ImageLoader::class
                val imageLoaderBean = BeanDefinition(rootQualifier, imageLoaderType, null, imageLoaderCreate, singleton, noSecondaryTypes)
                val imageLoaderFactory = SingleFactory(imageLoaderBean)
                module.indexPrimaryType(imageLoaderFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(imageLoaderFactory)
                val dispatcherListenerCreate = app.di.ModuleDefinitions(3)
                val dispatcherListenerType = Dispatcher.Listener::class
                val dispatcherListenerBean = BeanDefinition(rootQualifier, dispatcherListenerType, null, dispatcherListenerCreate, singleton, noSecondaryTypes)
                val dispatcherListenerFactory = SingleFactory(dispatcherListenerBean)
                module.indexPrimaryType(dispatcherListenerFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(dispatcherListenerFactory)
                val dataSourceImplCreate = app.di.ModuleDefinition(2)
                val dataSourceImplType = androidx.media3.datasource.f_2::class
                val dataSourceImplBean = BeanDefinition(rootQualifier, dataSourceImplType, null, dataSourceImplCreate, singleton, noSecondaryTypes)
                val dataSourceImplFactory = SingleFactory(dataSourceImplBean)
                module.indexPrimaryType(dataSourceImplFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(dataSourceImplFactory)
                val chargeChallengeCreate = DependencyDefinitions(3)
                val chargeChallengeType = ChargeChallengeRepositoryImpl::class
                val chargeChallengeBean = BeanDefinition(rootQualifier, chargeChallengeType, null, chargeChallengeCreate, singleton, noSecondaryTypes)
                val chargeChallengeFactory = SingleFactory(chargeChallengeBean)
                module.indexPrimaryType(chargeChallengeFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(chargeChallengeFactory)
                // The ConditionCheck holder built here is also passed to checkedNamed just below.
                val conditionCheckCreate = app.di.DefinitionFactory2(2)
                val conditionCheckType = ConditionCheck::class
                val conditionCheckBean = BeanDefinition(rootQualifier, conditionCheckType, null, conditionCheckCreate, singleton, noSecondaryTypes)
                val conditionCheckFactory = SingleFactory(conditionCheckBean)
                module.indexPrimaryType(conditionCheckFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(conditionCheckFactory)
                // checkedNamed receives the module, the ConditionCheck holder, the labels "module"
                // and "factory" and the name LOCAL_VIDEOS_CACHE. Its result becomes the name
                // qualifier of the ValueHolder below, so that definition is keyed by class plus
                // that name rather than by class alone.
                val localVideosQualifier = MediaQualifierHelper.checkedNamed(module, "module", conditionCheckFactory, "factory", "LOCAL_VIDEOS_CACHE")
                val localVideosCreate = app.di4.DefinitionFactory(1)
                val localVideosType = ValueHolder::class
                // The third argument carries the qualifier from checkedNamed. Case 11 registers
                // another ValueHolder singleton with its own name, and the two are told apart only
                // by these qualifiers.
                val localVideosBean = BeanDefinition(rootQualifier, localVideosType, localVideosQualifier, localVideosCreate, singleton, noSecondaryTypes)
                val localVideosFactory = SingleFactory(localVideosBean)
                module.indexPrimaryType(localVideosFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(localVideosFactory)
                val playerProviderCreate = app.di4.ModuleDefinition(1)
                val playerProviderType = PlayerFactoryProvider::class
                val playerProviderBean = BeanDefinition(rootQualifier, playerProviderType, null, playerProviderCreate, singleton, noSecondaryTypes)
                val playerProviderFactory = SingleFactory(playerProviderBean)
                module.indexPrimaryType(playerProviderFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(playerProviderFactory)
                val videosCacheCreate = DefinitionLambda(1)
                val videosCacheType = VideosCacheProvider::class
                val videosCacheBean = BeanDefinition(rootQualifier, videosCacheType, null, videosCacheCreate, singleton, noSecondaryTypes)
                val videosCacheFactory = SingleFactory(videosCacheBean)
                module.indexPrimaryType(videosCacheFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(videosCacheFactory)
                val previewCacheCreate = app.di4.DefinitionFactory2(1)
                val previewCacheType = VideoPreviewCache::class
                val previewCacheBean = BeanDefinition(rootQualifier, previewCacheType, null, previewCacheCreate, singleton, noSecondaryTypes)
                val previewCacheFactory = SingleFactory(previewCacheBean)
                module.indexPrimaryType(previewCacheFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(previewCacheFactory)
                // The registrations live in the module passed in; Unit only signals that this case
                // finished.
                return Unit
            }
            // Case 1 mixes two root singletons with a group of definitions confined to the
            // crop-photo fragment scope.
            1 -> {
                val module = last as DependencyModule
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val singleton = Kind.Singleton
                val noSecondaryTypes = emptyList<KClass<*>>()
                // AvatarRepositoryHolder and ProfileStore use the root qualifier, so unlike the
                // crop-scope beans below they are not dropped when a CropPhotoFragment scope
                // closes.
                val avatarHolderCreate = app.di.ModuleDefinitions(10)
                val avatarHolderType = AvatarRepositoryHolder::class
                val avatarHolderBean = BeanDefinition(rootQualifier, avatarHolderType, null, avatarHolderCreate, singleton, noSecondaryTypes)
                val avatarHolderFactory = SingleFactory(avatarHolderBean)
                module.indexPrimaryType(avatarHolderFactory)
                // The flag is read after the first index call and reused for ProfileStore; the
                // scoped definitions later in this case never consult it.
                val isRoot = module._createdAtStart
                if(isRoot)
                    module.prepareForCreationAtStart(avatarHolderFactory)
                val profileStoreCreate = app.di.DefinitionFactory2(8)
                val profileStoreType = ProfileStore::class
                val profileStoreBean = BeanDefinition(rootQualifier, profileStoreType, null, profileStoreCreate, singleton, noSecondaryTypes)
                val profileStoreFactory = SingleFactory(profileStoreBean)
                module.indexPrimaryType(profileStoreFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(profileStoreFactory)
                val cropPhotoType = CropPhotoFragment::class
                // A TypeQualifier built from CropPhotoFragment: definitions under it resolve only
                // inside a scope opened for that fragment type, and each such scope has its own
                // instances.
                val cropScope = ScopeQualifier(cropPhotoType)
                val eventChannelCreate = app.di4.DefinitionFactory(7)
                // Kind.Scoped gives one instance per open scope, kept until that scope closes.
                val scoped = Kind.Scoped
                val eventChannelType = EventChannel::class
                // Here the first argument is the fragment's scope qualifier instead of the root
                // one, which is what confines this bean to CropPhotoFragment scopes.
                val eventChannelBean = BeanDefinition(cropScope, eventChannelType, null, eventChannelCreate, scoped, noSecondaryTypes)
                // ScopedFactories.create returns the holder that KoinDefinition wraps. binds then
                // adds EffectHandler as a secondary class, so an EffectHandler lookup in this
                // scope returns the same EventChannel object.
                val eventChannelFactory = ScopedFactories.create(eventChannelBean, module)
                KoinDefinition(module, eventChannelFactory) binds arrayOf(EffectHandler::class)
                val tempFileCreate = app.di4.ModuleDefinition(8)
                val tempFileType = TempFileFactory::class
                val tempFileBean = BeanDefinition(cropScope, tempFileType, null, tempFileCreate, scoped, noSecondaryTypes)
                // ScopedInstanceFactory caches per scope. Two open CropPhotoFragment scopes hold
                // two TempFileFactory objects, while repeated lookups inside one scope share a
                // single object.
                val tempFileFactory = FactoryInstance(tempFileBean)
                // Scoped holders are indexed but never passed to prepareForCreationAtStart, which
                // takes single-instance holders only.
                module.indexPrimaryType(tempFileFactory)
                val bitmapSaverCreate = DefinitionLambda(7)
                val bitmapSaverType = BitmapSaver::class
                val bitmapSaverBean = BeanDefinition(cropScope, bitmapSaverType, null, bitmapSaverCreate, scoped, noSecondaryTypes)
                val bitmapSaverFactory = FactoryInstance(bitmapSaverBean)
                module.indexPrimaryType(bitmapSaverFactory)
                val bitmapLoaderCreate = app.di4.DefinitionFactory2(8)
                val bitmapLoaderType = BitmapLoader::class
                val bitmapLoaderBean = BeanDefinition(cropScope, bitmapLoaderType, null, bitmapLoaderCreate, scoped, noSecondaryTypes)
                val bitmapLoaderFactory = FactoryInstance(bitmapLoaderBean)
                module.indexPrimaryType(bitmapLoaderFactory)
                val stateHolderCreate = app.di3.ModuleDefinition2(7)
                val stateHolderType = StateHolder::class
                val stateHolderBean = BeanDefinition(cropScope, stateHolderType, null, stateHolderCreate, scoped, noSecondaryTypes)
                val stateHolderFactory = ScopedFactories.create(stateHolderBean, module)
                // StateHolder is listed both as the primary class and in binds, together with
                // ObservableState. Lookups for either class in this scope reach the one
                // StateHolder instance.
                KoinDefinition(module, stateHolderFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val savePhotoCreate = DependencyFactory(7)
                val savePhotoType = SavePhotoSideEffect::class
                val savePhotoBean = BeanDefinition(cropScope, savePhotoType, null, savePhotoCreate, scoped, noSecondaryTypes)
                val savePhotoFactory = FactoryInstance(savePhotoBean)
                module.indexPrimaryType(savePhotoFactory)
                val selectAvatarCreate = ServiceDefinition(8)
                val selectAvatarType = SelectAvatarSideEffect::class
                val selectAvatarBean = BeanDefinition(cropScope, selectAvatarType, null, selectAvatarCreate, scoped, noSecondaryTypes)
                val selectAvatarFactory = FactoryInstance(selectAvatarBean)
                module.indexPrimaryType(selectAvatarFactory)
                val initializeCreate = app.di.ServiceDefinitions(8)
                val initializeType = InitializeSideEffect::class
                val initializeBean = BeanDefinition(cropScope, initializeType, null, initializeCreate, scoped, noSecondaryTypes)
                val initializeFactory = FactoryInstance(initializeBean)
                module.indexPrimaryType(initializeFactory)
                val storeCreate = app.di.ModuleDefinition(8)
                val storeType = JetpackStatefulStore::class
                val storeBean = BeanDefinition(cropScope, storeType, null, storeCreate, scoped, noSecondaryTypes)
                val storeFactory = FactoryInstance(storeBean)
                module.indexPrimaryType(storeFactory)
                val photoStorageCreate = app.di.ModuleDefinition2(9)
                val photoStorageType = PhotoStorage::class
                val photoStorageBean = BeanDefinition(cropScope, photoStorageType, null, photoStorageCreate, scoped, noSecondaryTypes)
                val photoStorageFactory = FactoryInstance(photoStorageBean)
                module.indexPrimaryType(photoStorageFactory)
                val photoEditCreate = app.di.DependencyDefinitions(9)
                val photoEditType = PhotoEditCallback::class
                val photoEditBean = BeanDefinition(cropScope, photoEditType, null, photoEditCreate, scoped, noSecondaryTypes)
                // PhotoEditCallback takes a different route from the factory-and-index steps
                // above. Its definition goes to ScopedRegistrations.register with the module,
                // passed twice, and the labels "module" and "factory".
                ScopedRegistrations.register(photoEditBean, module, module, "module", "factory")
                // The scope qualifier is added to module.scopes only after all of its definitions.
                // The set records which scope types this module declares.
                module.scopes.add(cropScope)
                return Unit
            }
            2 -> {
                // This case only casts: a non-ViewBinding argument throws, and any ViewBinding
                // continues to the final return Unit.
                val binding = last as ViewBinding
            }
            // Case 3 registers root singletons the same way as case 0, except ImageConfig, which
            // is a factory.
            3 -> {
                val module = last as DependencyModule
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val singleton = Kind.Singleton
                val noSecondaryTypes = emptyList<KClass<*>>()
                val appStoreCreate = app.di.ModuleDefinitions(12)
                val appStoreType = AppStoreEntity::class
                val appStoreBean = BeanDefinition(rootQualifier, appStoreType, null, appStoreCreate, singleton, noSecondaryTypes)
                val appStoreFactory = SingleFactory(appStoreBean)
                module.indexPrimaryType(appStoreFactory)
                // Read once and reused for every singleton that follows; ImageConfig skips it
                // because it is not a singleton.
                val isRoot = module._createdAtStart
                if(isRoot)
                    module.prepareForCreationAtStart(appStoreFactory)
                val baseUrlCreate = app.di4.DefinitionFactory(11)
                val baseUrlType = BaseUrlProvider::class
                val baseUrlBean = BeanDefinition(rootQualifier, baseUrlType, null, baseUrlCreate, singleton, noSecondaryTypes)
                val baseUrlFactory = SingleFactory(baseUrlBean)
                module.indexPrimaryType(baseUrlFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(baseUrlFactory)
                val appInfoCreate = app.di4.ModuleDefinition(12)
                val appInfoType = AppInfoEntity::class
                val appInfoBean = BeanDefinition(rootQualifier, appInfoType, null, appInfoCreate, singleton, noSecondaryTypes)
                val appInfoFactory = SingleFactory(appInfoBean)
                module.indexPrimaryType(appInfoFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(appInfoFactory)
                val deviceInfoCreate = DefinitionLambda(11)
                val deviceInfoType = DeviceInfoEntity::class
                val deviceInfoBean = BeanDefinition(rootQualifier, deviceInfoType, null, deviceInfoCreate, singleton, noSecondaryTypes)
                val deviceInfoFactory = SingleFactory(deviceInfoBean)
                module.indexPrimaryType(deviceInfoFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(deviceInfoFactory)
                val rangeFormatterCreate = app.di4.DefinitionFactory2(12)
                val rangeFormatterType = RangeFormatter::class
                val rangeFormatterBean = BeanDefinition(rootQualifier, rangeFormatterType, null, rangeFormatterCreate, singleton, noSecondaryTypes)
                val rangeFormatterFactory = SingleFactory(rangeFormatterBean)
                module.indexPrimaryType(rangeFormatterFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(rangeFormatterFactory)
                val challengeStatusCreate = app.di3.ModuleDefinition2(11)
                val challengeStatusType = ChallengeStatusText::class
                val challengeStatusBean = BeanDefinition(rootQualifier, challengeStatusType, null, challengeStatusCreate, singleton, noSecondaryTypes)
                val challengeStatusFactory = SingleFactory(challengeStatusBean)
                module.indexPrimaryType(challengeStatusFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(challengeStatusFactory)
                val imageConfigCreate = app.di.DependencyFactory(9)
                val imageConfigType = ImageConfig::class
                // Kind.Factory with FactoryInstanceFactory means every request builds a fresh
                // ImageConfig. For that reason it has no eager check after indexing.
                val imageConfigBean = BeanDefinition(rootQualifier, imageConfigType, null, imageConfigCreate, Kind.Factory, noSecondaryTypes)
                val imageConfigFactory = FactoryDefinition(imageConfigBean)
                module.indexPrimaryType(imageConfigFactory)
                val tokenStoreCreate = ServiceDefinition(11)
                val tokenStoreType = TokenStore::class
                val tokenStoreBean = BeanDefinition(rootQualifier, tokenStoreType, null, tokenStoreCreate, singleton, noSecondaryTypes)
                val tokenStoreFactory = SingleFactory(tokenStoreBean)
                module.indexPrimaryType(tokenStoreFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(tokenStoreFactory)
                val messageDispatcherCreate = app.di.ServiceDefinitions(10)
                val messageDispatcherType = MessageDispatcher::class
                val messageDispatcherBean = BeanDefinition(rootQualifier, messageDispatcherType, null, messageDispatcherCreate, singleton, noSecondaryTypes)
                val messageDispatcherFactory = SingleFactory(messageDispatcherBean)
                module.indexPrimaryType(messageDispatcherFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(messageDispatcherFactory)
                val accessibilityCreate = app.di.DefinitionFactory(8)
                val accessibilityType = AccessibilityServiceChecker::class
                val accessibilityBean = BeanDefinition(rootQualifier, accessibilityType, null, accessibilityCreate, singleton, noSecondaryTypes)
                val accessibilityFactory = SingleFactory(accessibilityBean)
                module.indexPrimaryType(accessibilityFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(accessibilityFactory)
                val schedulerCreate = app.di.ModuleDefinition(10)
                val schedulerType = Scheduler::class
                val schedulerBean = BeanDefinition(rootQualifier, schedulerType, null, schedulerCreate, singleton, noSecondaryTypes)
                val schedulerFactory = SingleFactory(schedulerBean)
                module.indexPrimaryType(schedulerFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(schedulerFactory)
                val verifierCreate = app.di.ModuleDefinition2(12)
                val verifierType = AppVerifier::class
                val verifierBean = BeanDefinition(rootQualifier, verifierType, null, verifierCreate, singleton, noSecondaryTypes)
                val verifierFactory = SingleFactory(verifierBean)
                module.indexPrimaryType(verifierFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(verifierFactory)
                val predicateCreate = app.di.DependencyDefinitions(11)
                val predicateType = StringPredicate::class
                val predicateBean = BeanDefinition(rootQualifier, predicateType, null, predicateCreate, singleton, noSecondaryTypes)
                val predicateFactory = SingleFactory(predicateBean)
                module.indexPrimaryType(predicateFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(predicateFactory)
                val interceptorCreate = app.di.DefinitionFactory2(12)
                val interceptorType = WebResourceInterceptor::class
                val interceptorBean = BeanDefinition(rootQualifier, interceptorType, null, interceptorCreate, singleton, noSecondaryTypes)
                val interceptorFactory = SingleFactory(interceptorBean)
                module.indexPrimaryType(interceptorFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(interceptorFactory)
                return Unit
            }
            // Case 4 declares only scoped beans for the PIN-code screen, so the module's eager
            // flag is never read.
            4 -> {
                val module = last as DependencyModule
                val pinCodeType = AuthPinCodeScreen::class
                // Definitions under this qualifier resolve only inside a scope created for
                // AuthPinCodeScreen. Each such scope holds its own state holder, event channel and
                // side effects.
                val pinScope = ScopeQualifier(pinCodeType)
                val stateHolderCreate = app.di3.ModuleDefinition2(19)
                val scoped = Kind.Scoped
                val noSecondaryTypes = emptyList<KClass<*>>()
                val stateHolderType = StateHolder::class
                val stateHolderBean = BeanDefinition(pinScope, stateHolderType, null, stateHolderCreate, scoped, noSecondaryTypes)
                val stateHolderFactory = ScopedFactories.create(stateHolderBean, module)
                // Same binding pattern as the crop scope. Lookups by StateHolder or
                // ObservableState inside a PIN screen scope return this scope's single state
                // holder.
                KoinDefinition(module, stateHolderFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val eventChannelCreate = DependencyFactory(17)
                val eventChannelType = EventChannel::class
                val eventChannelBean = BeanDefinition(pinScope, eventChannelType, null, eventChannelCreate, scoped, noSecondaryTypes)
                val eventChannelFactory = ScopedFactories.create(eventChannelBean, module)
                // EffectHandler is bound here and in case 1, but the scope qualifiers differ. The
                // index keys therefore differ too, and the two bindings do not replace each other.
                KoinDefinition(module, eventChannelFactory) binds arrayOf(EffectHandler::class)
                val cancelCreate = ServiceDefinition(18)
                val cancelType = OnCancelAuthorizationClickedSideEffect::class
                val cancelBean = BeanDefinition(pinScope, cancelType, null, cancelCreate, scoped, noSecondaryTypes)
                // Each side effect is built at most once per PIN screen scope and reused for later
                // lookups within that scope.
                val cancelFactory = FactoryInstance(cancelBean)
                module.indexPrimaryType(cancelFactory)
                val pinEnteredCreate = app.di.ServiceDefinitions(19)
                val pinEnteredType = PinCodeEnteredSideEffect::class
                val pinEnteredBean = BeanDefinition(pinScope, pinEnteredType, null, pinEnteredCreate, scoped, noSecondaryTypes)
                val pinEnteredFactory = FactoryInstance(pinEnteredBean)
                module.indexPrimaryType(pinEnteredFactory)
                val forgotPinCreate = app.di.DefinitionFactory(16)
                val forgotPinType = ForgotPinClickedSideEffect::class
                val forgotPinBean = BeanDefinition(pinScope, forgotPinType, null, forgotPinCreate, scoped, noSecondaryTypes)
                val forgotPinFactory = FactoryInstance(forgotPinBean)
                module.indexPrimaryType(forgotPinFactory)
                val pinResetCreate = app.di.ModuleDefinitions(21)
                val pinResetType = PinStateResetSideEffect::class
                val pinResetBean = BeanDefinition(pinScope, pinResetType, null, pinResetCreate, scoped, noSecondaryTypes)
                val pinResetFactory = FactoryInstance(pinResetBean)
                module.indexPrimaryType(pinResetFactory)
                val confirmPinCreate = app.di.ModuleDefinition(19)
                val confirmPinType = ConfirmPinUseCase::class
                val confirmPinBean = BeanDefinition(pinScope, confirmPinType, null, confirmPinCreate, scoped, noSecondaryTypes)
                val confirmPinFactory = FactoryInstance(confirmPinBean)
                module.indexPrimaryType(confirmPinFactory)
                val storeCreate = app.di.ModuleDefinition2(21)
                val storeType = JetpackStatefulStore::class
                val storeBean = BeanDefinition(pinScope, storeType, null, storeCreate, scoped, noSecondaryTypes)
                // The store is handed to ScopedRegistrations.register, as PhotoEditCallback is in
                // case 1, instead of being wrapped and indexed directly.
                ScopedRegistrations.register(storeBean, module, module, "module", "factory")
                // The PIN screen scope qualifier is recorded after its definitions.
                module.scopes.add(pinScope)
                return Unit
            }
            5 -> {
                // The link data is only cast and LinkEntity.Settings is only read, so neither
                // changes the result: any LinkDataEntity maps to
                // NavigationDestination.ChallengeList.
                val linkData = last as LinkDataEntity
                val settingsLink = LinkEntity.Settings
                return NavigationDestination.ChallengeList
            }
            6 -> {
                // The whole body is a cast to Boolean. A null or non-Boolean argument throws, and
                // any Boolean ends at the final return Unit.
                val flag = last as Boolean
            }
            7 -> {
                val eventBuilder = last as EventBuilder
                // Walks the token tree from the builder: its tokens, then the Eula branch, then
                // that branch's PrivacyPolicy branch.
                val tokens = eventBuilder.tokens
                val eulaTokens = tokens.nested("Eula")
                // Each nested result is cast to ScopedTokenProvider, so a branch of another type
                // throws before the next step.
                val eulaProvider = eulaTokens as ScopedTokenProvider
                val policyTokens = eulaProvider.nested("PrivacyPolicy")
                val policyProvider = policyTokens as ScopedTokenProvider
                val appearKey = "Appear"
                // The returned token is not stored and the case falls through to return Unit, so
                // any effect comes from tokenFor itself.
                policyProvider.tokenFor(appearKey)
            }
            8 -> {
                val profile = last as MyProfileEntity
                // The caller receives whatever copy() returns rather than the argument it passed.
                val profileCopy = profile.copy()
                return profileCopy
            }
            9 -> {
                val itemScope = last as ItemScope
                // The count is a fixed 3, so every ItemScope yields the same ItemSpan; the scope
                // is only cast.
                val spanCount = 3
                // ProfileRepository.itemSpan converts the count 3 into the value that ItemSpan
                // wraps.
                val spanValue = ProfileRepository.itemSpan(spanCount)
                val span = ItemSpan(spanValue)
                return span
            }
            // Case 10 adds one root singleton, then the definitions for the video preview
            // selection fragment scope.
            10 -> {
                val module = last as DependencyModule
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val singleton = Kind.Singleton
                val noSecondaryTypes = emptyList<KClass<*>>()
                // MediaStore2 is application-wide and follows the same eager-flag rule as the
                // other singletons.
                val mediaStoreCreate = DependencyFactory(25)
                val mediaStoreType = MediaStore2::class
                val mediaStoreBean = BeanDefinition(rootQualifier, mediaStoreType, null, mediaStoreCreate, singleton, noSecondaryTypes)
                val mediaStoreFactory = SingleFactory(mediaStoreBean)
                module.indexPrimaryType(mediaStoreFactory)
                val isRoot = module._createdAtStart
                if(isRoot)
                    module.prepareForCreationAtStart(mediaStoreFactory)
                val selectPreviewType = SelectPreviewFragment::class
                // Beans under this qualifier exist only inside a scope opened for
                // SelectPreviewFragment.
                val previewScope = ScopeQualifier(selectPreviewType)
                val stateHolderCreate = VideoPublishFactories(0)
                val scoped = Kind.Scoped
                val stateHolderType = StateHolder::class
                val stateHolderBean = BeanDefinition(previewScope, stateHolderType, null, stateHolderCreate, scoped, noSecondaryTypes)
                val stateHolderFactory = ScopedFactories.create(stateHolderBean, module)
                KoinDefinition(module, stateHolderFactory) binds arrayOf(StateHolder::class, ObservableState::class)
                val eventChannelCreate = NavigationFactories(0)
                val eventChannelType = EventChannel::class
                val eventChannelBean = BeanDefinition(previewScope, eventChannelType, null, eventChannelCreate, scoped, noSecondaryTypes)
                val eventChannelFactory = ScopedFactories.create(eventChannelBean, module)
                KoinDefinition(module, eventChannelFactory) binds arrayOf(EffectHandler::class)
                // The three cleaners are scoped: each preview scope builds at most one of each, on
                // first lookup.
                val storageCleanerCreate = app.di.DefinitionFactory(29)
                val storageCleanerType = StorageCleaner::class
                val storageCleanerBean = BeanDefinition(previewScope, storageCleanerType, null, storageCleanerCreate, scoped, noSecondaryTypes)
                val storageCleanerFactory = FactoryInstance(storageCleanerBean)
                module.indexPrimaryType(storageCleanerFactory)
                val fileCleanerCreate = EditorFactories(0)
                val fileCleanerType = StorageFileCleaner::class
                val fileCleanerBean = BeanDefinition(previewScope, fileCleanerType, null, fileCleanerCreate, scoped, noSecondaryTypes)
                val fileCleanerFactory = FactoryInstance(fileCleanerBean)
                module.indexPrimaryType(fileCleanerFactory)
                val sizeCleanerCreate = ChallengeFactories(0)
                val sizeCleanerType = StorageSizeCleaner::class
                val sizeCleanerBean = BeanDefinition(previewScope, sizeCleanerType, null, sizeCleanerCreate, scoped, noSecondaryTypes)
                val sizeCleanerFactory = FactoryInstance(sizeCleanerBean)
                module.indexPrimaryType(sizeCleanerFactory)
                val storeCreate = AppDefinitionFactory(6)
                val storeType = JetpackStatefulStore::class
                val storeBean = BeanDefinition(previewScope, storeType, null, storeCreate, scoped, noSecondaryTypes)
                val storeFactory = FactoryInstance(storeBean)
                module.indexPrimaryType(storeFactory)
                val viewModelCreate = app.modules2.ModuleDefinitions(3)
                // Unlike the rest of this scope, the view model uses Kind.Factory. Every request
                // inside a SelectPreviewFragment scope builds a new VideoPreviewViewModel, while
                // the scoped store and cleaners stay one per scope.
                val factoryKind = Kind.Factory
                val viewModelType = VideoPreviewViewModel::class
                val viewModelBean = BeanDefinition(previewScope, viewModelType, null, viewModelCreate, factoryKind, noSecondaryTypes)
                // A factory holder fits Kind.Factory. Using ScopedInstanceFactory here would
                // instead cache the view model for the life of the scope.
                val viewModelFactory = FactoryDefinition(viewModelBean)
                module.indexPrimaryType(viewModelFactory)
                val playerFactoryCreate = DataDefinitions(4)
                val playerFactoryType = PlayerFactory::class
                val playerFactoryBean = BeanDefinition(previewScope, playerFactoryType, null, playerFactoryCreate, scoped, noSecondaryTypes)
                // PlayerFactory is registered through ScopedRegistrations.register rather than by
                // direct indexing.
                ScopedRegistrations.register(playerFactoryBean, module, module, "module", "factory")
                // The preview scope is recorded in module.scopes after its definitions.
                module.scopes.add(previewScope)
                return Unit
            }
            // Case 11 registers the marketing-agreement singletons, all in the root scope.
            11 -> {
                val module = last as DependencyModule
                // The named qualifier gives this ValueHolder the key ValueHolder plus that name
                // plus root scope. It therefore does not share a key with the differently named
                // ValueHolder of case 0.
                val postponedQualifier = QualifierFactory.named("postponed_accept_marketing_agreement_cache")
                val postponedCreate = app.di3.ModuleDefinition2(26)
                val rootQualifier = ScopeRegistry.rootScopeQualifier
                val singleton = Kind.Singleton
                val noSecondaryTypes = emptyList<KClass<*>>()
                val postponedType = ValueHolder::class
                val postponedBean = BeanDefinition(rootQualifier, postponedType, postponedQualifier, postponedCreate, singleton, noSecondaryTypes)
                val postponedFactory = SingleFactory(postponedBean)
                module.indexPrimaryType(postponedFactory)
                // The flag is read after the first singleton is indexed and reused for the four
                // that follow.
                val isRoot = module._createdAtStart
                if(isRoot)
                    module.prepareForCreationAtStart(postponedFactory)
                val marketingApiCreate = DependencyFactory(26)
                val marketingApiType = MarketingAgreementApi::class
                val marketingApiBean = BeanDefinition(rootQualifier, marketingApiType, null, marketingApiCreate, singleton, noSecondaryTypes)
                val marketingApiFactory = SingleFactory(marketingApiBean)
                module.indexPrimaryType(marketingApiFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(marketingApiFactory)
                val suspendRunnableCreate = VideoPublishFactories(2)
                val suspendRunnableType = SuspendRunnable::class
                val suspendRunnableBean = BeanDefinition(rootQualifier, suspendRunnableType, null, suspendRunnableCreate, singleton, noSecondaryTypes)
                val suspendRunnableFactory = SingleFactory(suspendRunnableBean)
                module.indexPrimaryType(suspendRunnableFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(suspendRunnableFactory)
                val agreementHolderCreate = NavigationFactories(2)
                val agreementHolderType = MarketingAgreementHolder::class
                val agreementHolderBean = BeanDefinition(rootQualifier, agreementHolderType, null, agreementHolderCreate, singleton, noSecondaryTypes)
                val agreementHolderFactory = SingleFactory(agreementHolderBean)
                module.indexPrimaryType(agreementHolderFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(agreementHolderFactory)
                val acceptSchedulerCreate = app.di18.DefinitionFactory(1)
                val acceptSchedulerType = AcceptMarketingAgreementScheduler::class
                val acceptSchedulerBean = BeanDefinition(rootQualifier, acceptSchedulerType, null, acceptSchedulerCreate, singleton, noSecondaryTypes)
                val acceptSchedulerFactory = SingleFactory(acceptSchedulerBean)
                module.indexPrimaryType(acceptSchedulerFactory)
                if(isRoot)
                    module.prepareForCreationAtStart(acceptSchedulerFactory)
                return Unit
            }
            else -> {
                // Any caseId outside 0 to 11 lands here. The argument must be a Long or the cast
                // throws, and the result is Unit.
                val timestamp = last as Long
            }
        }
        // Shared exit for the branches without their own return: cases 2, 6 and 7 and the else
        // branch.
        return Unit
    }

}
