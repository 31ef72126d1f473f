/*
 * Fills a Koin module with singleton, factory and scoped definitions for sessions, settings,
 * on-boarding and the cloud video upload screen, choosing one body by the integer variant given at
 * construction. Each invoke call casts its argument to a Module and wraps each BeanDefinition in
 * an instance factory. It then indexes that factory under its type, qualifier and scope, and, for
 * singletons only, marks it for eager creation when the module was built with createdAtStart.
 * Branch 0 also places its use cases, store, handlers and view model under the UploadVideoFragment
 * scope and records that scope on the module. The file-level opt-in and suppressions let the code
 * reach Koin internal members such as indexPrimaryType and _createdAtStart directly.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.di3

import org.koin.core.module.Module
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.BeanDefinition
import org.koin.core.registry.ScopeRegistry

import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import repository.AppRepository
import session.SessionManager
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.definition.KoinDefinition
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.dsl.binds
import app.di.CompressionDefinitions
import app.di.CredentialsDefinitions
import app.di.EffectDefinitions
import app.di.HttpClientDefinitions
import app.di.PublishDefinitions
import app.di.StateHandlerDefinitions
import app.di.StoreDefinitions
import app.di.ViewModelDefinitions
import cloudapi.CloudUploadApi
import cloudapi.CloudUploadService
import cloudauth.CloudCredentialsProvider
import cloudconfig.CloudUploadConfig
import okhttp3.OkHttpClient
import app.onboarding2.OnBoardingPreferences
import settings.SettingsStorage
import uploadmanager.VideoUploadManager
import uploadrepository.VideoUploadRepository
import uploadstate.UploadVideoEffectHandler
import uploadstate.UploadVideoStateHandler
import uploadstate.UploadVideoStoreContract
import uploadstore.UploadVideoStateSource
import uploadstore.UploadVideoStore
import uploadusecase.CompressVideoUseCase
import uploadusecase.PrepareVideoUseCase
import uploadusecase.PublishVideoUseCase
import uploadusecase.UploadVideoUseCase
import uploadviewmodel.UploadVideoViewModel
import us.calrivo.app.videopublish.upload.video.UploadVideoFragment

/**
 * Module bodies and state updates, picked by [variant]:
 * 0..3 fill a Koin module, 4..6 and the rest map a single value.
 */
class ModuleDefinitions(@JvmField val variant: Int) : (Any?) -> Any? {

    /**
     * Variants 0 to 3 each mutate the module and return Unit; any other value reaches the else
     * branch and throws IllegalArgumentException, and an argument that is not a Module fails the
     * cast with ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (variant) {
        2 -> {
            val module = o as Module
            // Root-scope definitions resolve from the Koin root scope rather than from a scope
            // tied to a component.
            val rootScope = ScopeRegistry.rootScopeQualifier
            // One empty list is the starting secondary-type list for every definition in the
            // branch; extra lookup types come only through binds.
            val secondaryTypes = emptyList<KClass<*>>()

            // Singleton kind: the factory builds the instance once, on first request or at start,
            // using SingleDefinitions(14) as its definition.
            val sessionManager = SingleInstanceFactory(
                BeanDefinition(rootScope, SessionManager::class, null, SingleDefinitions(14), Kind.Singleton, secondaryTypes)
            )
            // Registers the factory under the key built from SessionManager, no qualifier and the
            // root scope, so an unqualified get of SessionManager finds it.
            module.indexPrimaryType(sessionManager)
            // Reading the flag once treats every singleton in this branch alike: with true both
            // land in the set Koin creates at start, with false both wait for their first lookup.
            val createdAtStart = module._createdAtStart
            if (createdAtStart) {
                module.prepareForCreationAtStart(sessionManager)
            }

            // Same steps as above for AppRepository; only the type and the definition object
            // differ.
            val appRepository = SingleInstanceFactory(
                BeanDefinition(rootScope, AppRepository::class, null, ServiceDefinitions(11), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(appRepository)
            if (createdAtStart) {
                module.prepareForCreationAtStart(appRepository)
            }
            Unit
        }
        0 -> {
            // Cloud upload module for the video publish screen
            val module = o as Module
            val rootScope = ScopeRegistry.rootScopeQualifier
            val secondaryTypes = emptyList<KClass<*>>()

            // Factory kind builds a fresh CloudUploadConfig on each lookup, so it is never queued
            // for eager creation.
            val configFactory = FactoryInstanceFactory(
                BeanDefinition(rootScope, CloudUploadConfig::class, null, FactoryDefinitions(0), Kind.Factory, secondaryTypes)
            )
            module.indexPrimaryType(configFactory)

            val credentials = SingleInstanceFactory(
                BeanDefinition(rootScope, CloudCredentialsProvider::class, null, CredentialsDefinitions(1), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(credentials)
            // The module's flag is read once and reused for every singleton in this branch; a
            // singleton added with module._createdAtStart alone is not passed to module.b.
            val createdAtStart = module._createdAtStart
            // Only singletons are passed to module.b when the flag is set; factories and scoped
            // definitions below are added with module._createdAtStart alone.
            if (createdAtStart) {
                module.prepareForCreationAtStart(credentials)
            }

            // The OkHttpClient and the Retrofit singleton carry string qualifiers, so a lookup
            // without the same qualifier will not match these definitions.
            val httpClientQualifier = named("cloud_ok_http_client")
            val httpClient = SingleInstanceFactory(
                BeanDefinition(rootScope, OkHttpClient::class, httpClientQualifier, HttpClientDefinitions(1), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(httpClient)
            if (createdAtStart) {
                module.prepareForCreationAtStart(httpClient)
            }

            val retrofitQualifier = named("cloud_retrofit")
            val retrofit = SingleInstanceFactory(
                BeanDefinition(rootScope, Retrofit::class, retrofitQualifier, SingleDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(retrofit)
            if (createdAtStart) {
                module.prepareForCreationAtStart(retrofit)
            }

            // The API, service, repository and manager below repeat the same singleton steps, each
            // unqualified in the root scope, so each is found by its type alone.
            val uploadApi = SingleInstanceFactory(
                BeanDefinition(rootScope, CloudUploadApi::class, null, ServiceDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(uploadApi)
            if (createdAtStart) {
                module.prepareForCreationAtStart(uploadApi)
            }

            val uploadService = SingleInstanceFactory(
                BeanDefinition(rootScope, CloudUploadService::class, null, ApiDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(uploadService)
            if (createdAtStart) {
                module.prepareForCreationAtStart(uploadService)
            }

            val uploadRepository = SingleInstanceFactory(
                BeanDefinition(rootScope, VideoUploadRepository::class, null, RepositoryDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(uploadRepository)
            if (createdAtStart) {
                module.prepareForCreationAtStart(uploadRepository)
            }

            val uploadManager = SingleInstanceFactory(
                BeanDefinition(rootScope, VideoUploadManager::class, null, ManagerDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(uploadManager)
            if (createdAtStart) {
                module.prepareForCreationAtStart(uploadManager)
            }

            // Definitions that live in the upload fragment's scope
            val scopeQualifier = TypeQualifier(UploadVideoFragment::class)

            // Scoped kind: one PrepareVideoUseCase per open UploadVideoFragment scope, reused
            // inside that scope and dropped when the scope closes.
            val prepareUseCase = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, PrepareVideoUseCase::class, null, ScopedDefinitions(0), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(prepareUseCase)

            val uploadUseCase = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, UploadVideoUseCase::class, null, UseCaseDefinitions(0), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(uploadUseCase)

            val compressUseCase = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, CompressVideoUseCase::class, null, CompressionDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(compressUseCase)

            val publishUseCase = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, PublishVideoUseCase::class, null, PublishDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(publishUseCase)

            val store = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, UploadVideoStore::class, null, StoreDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(store)
            // binds adds secondary keys, so a lookup for UploadVideoStoreContract in this scope
            // reaches the same store instance; UploadVideoStore is already its primary type.
            KoinDefinition(module, store) binds arrayOf(UploadVideoStore::class, UploadVideoStoreContract::class)

            val stateHandler = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, UploadVideoStateHandler::class, null, StateHandlerDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(stateHandler)
            // Lets the state handler also be found as UploadVideoStateSource within the fragment
            // scope, sharing the one scoped instance.
            KoinDefinition(module, stateHandler) binds arrayOf(UploadVideoStateSource::class)

            val effectHandler = ScopedInstanceFactory(
                BeanDefinition(scopeQualifier, UploadVideoEffectHandler::class, null, EffectDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.indexPrimaryType(effectHandler)

            // Factory kind inside the fragment scope: each request within the scope gets a new
            // UploadVideoViewModel, unlike the scoped definitions above.
            val viewModelFactory = FactoryInstanceFactory(
                BeanDefinition(scopeQualifier, UploadVideoViewModel::class, null, ViewModelDefinitions(1), Kind.Factory, secondaryTypes)
            )
            module.indexPrimaryType(viewModelFactory)

            // The fragment's scope qualifier is added to module.scopes after its scoped definitions
            // have been added.
            module.scopes.add(scopeQualifier)
            // Unit is the result of every successful branch; the caller gets no value back, only
            // the mutated module.
            Unit
        }

        // Registers SettingsStorage as the only root singleton of this branch; with a single
        // definition the flag is read inline rather than stored.
        1 -> {
            val module = o as Module
            val rootScope = ScopeRegistry.rootScopeQualifier
            val secondaryTypes = emptyList<KClass<*>>()

            val settings = SingleInstanceFactory(
                BeanDefinition(rootScope, SettingsStorage::class, null, SingleDefinitions(13), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(settings)
            if (module._createdAtStart) {
                module.prepareForCreationAtStart(settings)
            }
            Unit
        }

        3 -> {
            // Two on-boarding challenge actions told apart by qualifier
            val module = o as Module
            // Both share the type OnBoardingPreferences (the type their readers ask for; the key class
            // OnBoardingChallengeAction existed nowhere); only the two qualifiers keep them apart.
            val acceptQualifier = named("ON_BOARDING_ACCEPT_CHALLENGE")
            val rootScope = ScopeRegistry.rootScopeQualifier
            val secondaryTypes = emptyList<KClass<*>>()

            // Keyed by OnBoardingPreferences plus the accept qualifier; a caller must pass this
            // exact qualifier to receive this instance.
            val acceptChallenge = SingleInstanceFactory(
                BeanDefinition(rootScope, OnBoardingPreferences::class, acceptQualifier, SingleDefinitions(16), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(acceptChallenge)
            val createdAtStart = module._createdAtStart
            if (createdAtStart) {
                module.prepareForCreationAtStart(acceptChallenge)
            }

            val createQualifier = named("ON_BOARDING_CREATE_CHALLENGE")
            // Same type as the accept entry but with a different qualifier and definition object,
            // so the two index keys differ and both definitions stay registered.
            val createChallenge = SingleInstanceFactory(
                BeanDefinition(rootScope, OnBoardingPreferences::class, createQualifier, ServiceDefinitions(13), Kind.Singleton, secondaryTypes)
            )
            module.indexPrimaryType(createChallenge)
            if (createdAtStart) {
                module.prepareForCreationAtStart(createChallenge)
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $variant")
    }
}
