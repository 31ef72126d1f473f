/*
 * Bundles unrelated callbacks behind one function object chosen by code: copies of upload and
 * profile state, a deep link turned into challenge navigation, screen registration, and Koin
 * bindings. Each branch casts its argument to the type it expects, so a caller passing the wrong
 * type for its code gets a ClassCastException.
 */
package app.di8

import app.api.BannerApi
import app.banner.api.BannerFinishRecorder
import app.banner.api.BannerHeadersRepository
import app.banner.api.BannerQuery
import app.banner.api.BannerSource
import app.link.LinkDataEntity
import app.screens.GenderSurveyDestination
import app.screens.JalraNexDestination
import cafe.adriel.voyager.core.registry.ScreenRegistry
import cafe.adriel.voyager.core.screen.Screen
import us.calrivo.survey.ui.gender.GenderSurveyScreen
import app.session.MyProfileEntity
import app.upload.UploadVideoState
import app.auth3.AppDefinitionFactory
import bto.view.usecase.FetchBtoUseCase
import app.di.DependencyFactory
import definitions.QueryFactory
import definitions.RecorderFactory
import definitions.RepositoryFactory
import definitions.SourceFactory
import definitions.UseCaseFactory
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import ui.tasks.GenerateBtoHeadersUseCase
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.ui.entity.button.ButtonState

/**
 * Runs one of several small callbacks selected by [code].
 */
class ConfigLambda(
    val code: Int
) : (Any?) -> Any? {

    /**
     * Silences warnings for the generic function and Definition casts below, whose type arguments
     * are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        when (code) {
            0 -> {
                val currentState = p0 as UploadVideoState
                // Marks the upload button as loading; every other state field is kept as it was.
                return currentState.copy(
                    uploadButtonState = ButtonState.LOADING
                )
            }

            1 -> {
                val linkDataEntity = p0 as LinkDataEntity
                // The first path parameter of the link is taken as the challenge id.
                val id = linkDataEntity.pathParams.first()
                return NavigationDestination.Challenge(id)
            }

            2 -> {
                val builder = p0 as ScreenRegistry
                // Destination-to-screen factories are registered with Voyager; the JalraNex screen
                // is built by KoinModuleConfigurator code 7.
                builder.register<JalraNexDestination>(KoinModuleConfigurator(7) as (JalraNexDestination) -> Screen)
                builder.register<GenderSurveyDestination> { GenderSurveyScreen() }
                return Unit
            }

            3 -> {
                p0 as Boolean
                return Unit
            }

            4 -> {
                val myProfileEntity = p0 as MyProfileEntity
                return myProfileEntity.copy(isIdentityConfirmed = true)
            }

            else -> {
                // Any code other than 0 to 4 lands here and treats the argument as a Koin module.
                // Each single registers a singleton whose instance comes from a numbered factory.
                val module = p0 as Module
                module.single<BannerApi>(definition = DependencyFactory(21) as Definition<BannerApi>)
                module.single<BannerHeadersRepository>(definition = RepositoryFactory(25))
                module.single<BannerSource>(definition = SourceFactory(25))
                module.single<BannerFinishRecorder>(definition = RecorderFactory(24))
                module.single<BannerQuery>(definition = QueryFactory(25))
                module.single<FetchBtoUseCase>(definition = UseCaseFactory(27))
                module.single<GenerateBtoHeadersUseCase>(definition = AppDefinitionFactory(2) as Definition<GenerateBtoHeadersUseCase>)
                return Unit
            }
        }
    }
}
