package app.di3

import app.di.CompressionDefinitions
import app.di.CredentialsDefinitions
import app.di.EffectDefinitions
import app.di.HttpClientDefinitions
import app.di.PublishDefinitions
import app.di.StateHandlerDefinitions
import app.di.StoreDefinitions
import app.di.ViewModelDefinitions
import actionbutton.ActionButtonUiState
import cloudapi.CloudUploadApi
import cloudapi.CloudUploadService
import cloudauth.CloudCredentialsProvider
import cloudconfig.CloudUploadConfig
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import onboarding.OnBoardingChallengeAction
import org.koin.core.definition.Kind
import repository.AppRepository
import screenstate.ScreenState
import session.SessionManager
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
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Module bodies and state updates, picked by [variant]:
 * 0..3 fill a Koin module, 4..6 and the rest map a single value.
 */
class ModuleDefinitions(@JvmField val variant: Int) : (Any?) -> Any? {

    /**
     * Each branch casts its argument to one fixed type, so a caller passing the wrong type for the
     * variant gets a ClassCastException rather than a null result.
     */
    override fun invoke(o: Any?): Any? = when (variant) {
        0 -> {
            // Cloud upload module for the video publish screen
            val module = o as ue.a_2
            val rootScope = xe.b_2.e
            val secondaryTypes = emptyList<KClass<*>>()

            val configFactory = se.a_2(
                re.a_2(rootScope, CloudUploadConfig::class, null, FactoryDefinitions(0), Kind.Factory, secondaryTypes)
            )
            module.a(configFactory)

            val credentials = se.f_2(
                re.a_2(rootScope, CloudCredentialsProvider::class, null, CredentialsDefinitions(1), Kind.Singleton, secondaryTypes)
            )
            module.a(credentials)
            // The module's flag is read once and reused for every singleton in this branch; a
            // singleton added with module.a alone is not passed to module.b.
            val createdAtStart = module.a
            // Only singletons are passed to module.b when the flag is set; factories and scoped
            // definitions below are added with module.a alone.
            if (createdAtStart) {
                module.b(credentials)
            }

            // The OkHttpClient and the Ge.x_2 singleton carry string qualifiers, so a lookup
            // without the same qualifier will not match these definitions.
            val httpClientQualifier = we.b_2.a("cloud_ok_http_client")
            val httpClient = se.f_2(
                re.a_2(rootScope, OkHttpClient::class, httpClientQualifier, HttpClientDefinitions(1), Kind.Singleton, secondaryTypes)
            )
            module.a(httpClient)
            if (createdAtStart) {
                module.b(httpClient)
            }

            // The qualifier string must match, character for character, the one used wherever this
            // definition is looked up.
            val retrofitQualifier = we.b_2.a("cloud_retrofit")
            val retrofit = se.f_2(
                re.a_2(rootScope, Ge.x_2::class, retrofitQualifier, SingleDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.a(retrofit)
            if (createdAtStart) {
                module.b(retrofit)
            }

            val uploadApi = se.f_2(
                re.a_2(rootScope, CloudUploadApi::class, null, ServiceDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.a(uploadApi)
            if (createdAtStart) {
                module.b(uploadApi)
            }

            val uploadService = se.f_2(
                re.a_2(rootScope, CloudUploadService::class, null, ApiDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.a(uploadService)
            if (createdAtStart) {
                module.b(uploadService)
            }

            val uploadRepository = se.f_2(
                re.a_2(rootScope, VideoUploadRepository::class, null, RepositoryDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.a(uploadRepository)
            if (createdAtStart) {
                module.b(uploadRepository)
            }

            val uploadManager = se.f_2(
                re.a_2(rootScope, VideoUploadManager::class, null, ManagerDefinitions(0), Kind.Singleton, secondaryTypes)
            )
            module.a(uploadManager)
            if (createdAtStart) {
                module.b(uploadManager)
            }

            // Definitions that live in the upload fragment's scope
            val scopeQualifier = we.d_2(UploadVideoFragment::class)

            // Scoped definitions use the fragment's qualifier instead of the root scope, so each
            // fragment scope gets its own instances.
            val prepareUseCase = se.e_2(
                re.a_2(scopeQualifier, PrepareVideoUseCase::class, null, ScopedDefinitions(0), Kind.Scoped, secondaryTypes)
            )
            module.a(prepareUseCase)

            val uploadUseCase = se.e_2(
                re.a_2(scopeQualifier, UploadVideoUseCase::class, null, UseCaseDefinitions(0), Kind.Scoped, secondaryTypes)
            )
            module.a(uploadUseCase)

            val compressUseCase = se.e_2(
                re.a_2(scopeQualifier, CompressVideoUseCase::class, null, CompressionDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.a(compressUseCase)

            val publishUseCase = se.e_2(
                re.a_2(scopeQualifier, PublishVideoUseCase::class, null, PublishDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.a(publishUseCase)

            val store = se.e_2(
                re.a_2(scopeQualifier, UploadVideoStore::class, null, StoreDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.a(store)
            // The store is bound to both UploadVideoStore and UploadVideoStoreContract, so either
            // type resolves to the same scoped instance.
            ze.a_2.b(re.c_2(module, store), arrayOf(UploadVideoStore::class, UploadVideoStoreContract::class))

            val stateHandler = se.e_2(
                re.a_2(scopeQualifier, UploadVideoStateHandler::class, null, StateHandlerDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.a(stateHandler)
            // The state handler is also bound to UploadVideoStateSource, so that type resolves to
            // the handler within the same scope.
            ze.a_2.a(re.c_2(module, stateHandler), UploadVideoStateSource::class)

            val effectHandler = se.e_2(
                re.a_2(scopeQualifier, UploadVideoEffectHandler::class, null, EffectDefinitions(1), Kind.Scoped, secondaryTypes)
            )
            module.a(effectHandler)

            // The view model is a Factory, not Scoped, so each resolution inside the fragment
            // scope builds a new instance.
            val viewModelFactory = se.a_2(
                re.a_2(scopeQualifier, UploadVideoViewModel::class, null, ViewModelDefinitions(1), Kind.Factory, secondaryTypes)
            )
            module.a(viewModelFactory)

            // The fragment's scope qualifier is added to module.e after its scoped definitions
            // have been added.
            module.e.add(scopeQualifier)
            Unit
        }
        1 -> {
            val module = o as ue.a_2
            val rootScope = xe.b_2.e
            val secondaryTypes = emptyList<KClass<*>>()

            val settings = se.f_2(
                re.a_2(rootScope, SettingsStorage::class, null, SingleDefinitions(13), Kind.Singleton, secondaryTypes)
            )
            module.a(settings)
            // The flag is read from the module here rather than cached, since this branch adds
            // only one singleton.
            if (module.a) {
                module.b(settings)
            }
            Unit
        }
        2 -> {
            val module = o as ue.a_2
            val rootScope = xe.b_2.e
            val secondaryTypes = emptyList<KClass<*>>()

            val sessionManager = se.f_2(
                re.a_2(rootScope, SessionManager::class, null, SingleDefinitions(14), Kind.Singleton, secondaryTypes)
            )
            module.a(sessionManager)
            val createdAtStart = module.a
            if (createdAtStart) {
                module.b(sessionManager)
            }

            val appRepository = se.f_2(
                re.a_2(rootScope, AppRepository::class, null, ServiceDefinitions(11), Kind.Singleton, secondaryTypes)
            )
            module.a(appRepository)
            if (createdAtStart) {
                module.b(appRepository)
            }
            Unit
        }
        3 -> {
            // Two on-boarding challenge actions told apart by qualifier
            val module = o as ue.a_2
            // Both actions share the type OnBoardingChallengeAction; only these two qualifiers
            // keep the definitions apart, so the strings must stay distinct.
            val acceptQualifier = we.b_2.a("ON_BOARDING_ACCEPT_CHALLENGE")
            val rootScope = xe.b_2.e
            val secondaryTypes = emptyList<KClass<*>>()

            val acceptChallenge = se.f_2(
                re.a_2(rootScope, OnBoardingChallengeAction::class, acceptQualifier, SingleDefinitions(16), Kind.Singleton, secondaryTypes)
            )
            module.a(acceptChallenge)
            val createdAtStart = module.a
            if (createdAtStart) {
                module.b(acceptChallenge)
            }

            // Reusing the first qualifier here would give both definitions the same type and
            // qualifier.
            val createQualifier = we.b_2.a("ON_BOARDING_CREATE_CHALLENGE")
            val createChallenge = se.f_2(
                re.a_2(rootScope, OnBoardingChallengeAction::class, createQualifier, ServiceDefinitions(13), Kind.Singleton, secondaryTypes)
            )
            module.a(createChallenge)
            if (createdAtStart) {
                module.b(createChallenge)
            }
            Unit
        }
        4 -> {
            val state = o as ScreenState
            // The state is copied with isLoading set and the result returned; the argument itself
            // is left unchanged.
            state.copy(isLoading = true)
        }
        5 -> {
            val state = o as ActionButtonUiState
            // Only buttonState is changed in the copy; every other field is carried over from the
            // argument.
            state.copy(buttonState = ButtonState.LOADING)
        }
        6 -> {
            // The cast still throws if the argument is not a String, even though the value is
            // discarded and Unit is returned.
            o as String
            Unit
        }
        else -> {
            // Every variant above 6, and any negative one, falls through to this branch.
            val state = o as VideosFeedState
            // Only videoStateError is changed in the copy; the other feed fields are carried over
            // as they were.
            state.copy(videoStateError = VideosFeedState.VideoStateError.Deleted)
        }
    }
}
