package builders

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.challenge.ChallengeInstructionState
import app.challenge.ChallengeLink
import app.challenge.ChallengeNavigation
import app.documents.url.DocumentUrlProvider
import app.functions.DefinitionLambda
import app.instructions.InstructionsScreenDeps
import app.mvi.Action
import app.provider.TextProvider
import app.repository.api.Fetchable
import app.repository.api.VideoRepository
import app.session.Result
import app.session.ServerSettingsEntity
import app.store.JetpackStatefulStore
import document.DocumentLocaleUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import usecase.GetServerSettingsUseCase

/**
 * The challenge instructions screen as DefinitionLambda's module case 11 declares it: the store
 * handed to the screen starts from no required likes, its dismiss side effect sets the default
 * count through the screen's reducer, and "next" opens the terms of use for the user's locale.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class InstructionsScreenModuleTest {

    @After
    fun stop() {
        stopKoin()
    }

    /** The locale as the app's locale repository gives it: language and country. */
    private val locale = object : TextProvider {
        override fun getPrimary(): String = "en-US"
        override fun getSecondary(): String = "en"
        override fun getFallback(): String = "US"
    }

    /** The support link is not followed here, so the settings are never fetched. */
    private val noSettings = object : VideoRepository {
        override suspend fun execute(query: VideoRepository.VideoRepositoryHolder): Fetchable<ServerSettingsEntity> =
            Result.Error(IllegalStateException("no server settings in this test"))
    }

    @Test
    fun dismissSetsRequiredLikesAndNextOpensTermsOfUse() = runBlocking {
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Context>())
            modules(
                module { DefinitionLambda(11).invoke(this) },
                module {
                    single { GetServerSettingsUseCase(noSettings) }
                    single { DocumentLocaleUseCase(DocumentUrlProvider(androidContext().getSharedPreferences("us_calrivo_debug_preferences", 0)), locale) }
                },
            )
        }.koin

        val deps = koin.get<InstructionsScreenDeps>()
        @Suppress("UNCHECKED_CAST")
        val store = deps.store as JetpackStatefulStore<Action, ChallengeInstructionState, ChallengeLink>
        assertEquals(ChallengeInstructionState(0L, "ChallengeInstruction"), store.stateObservable.state)
        // The screen's context holder comes from the same scope as its store.
        assertSame(ApplicationProvider.getApplicationContext<Context>(), deps.instructionFactory.context)

        store.handleAction(ChallengeNavigation.Dismiss)
        assertEquals(ChallengeInstructionState(6L, "ChallengeInstruction"), store.stateObservable.state)

        store.handleAction(ChallengeNavigation.Next)
        assertEquals(
            ChallengeLink.OpenLink("https://info.company.example/files/en_US/terms-of-use.pdf"),
            store.eventDispatcher.flow.first(),
        )
    }
}
