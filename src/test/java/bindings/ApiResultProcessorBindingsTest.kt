/*
 * Builds a separate Koin application for each test, binding a counting DataSource and the
 * ApiResultProcessor from ApiResultProcessorBindings(12). Each test feeds canned ApiResults to
 * processAndDiscard. A 403 with the code "authorization.2fa_not_enabled" must throw
 * EnabledTwoFARequiredException, whose nextStep depends on the profile's masked email. Other
 * results must leave the profile unread, which the load counter shows. The application is closed
 * after each test.
 */
package bindings

import apiprocessor.ApiResultProcessor
import app.data.DataSource
import app.network.ApiResult
import app.session.MyProfileEntity
import app.session.Result
import app.stats.Counters
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.koin.core.KoinApplication
import org.koin.core.definition.Definition
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.Gender
import us.calrivo.entity.NextStepToEnableTwoFAEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.network.adapter.ErrorsListResponse

/**
 * The ApiResultProcessor that app.functions.DefinitionLambda's API module binds: a 403
 * "authorization.2fa_not_enabled" tells the user the next step to turn two-factor on, read from the
 * signed-in profile.
 */
class ApiResultProcessorBindingsTest {

    /**
     * Returns a fixed result and counts the loads. Every other member throws, so any other use of
     * the profile fails the test.
     */
    private class Profile(private val result: Result<MyProfileEntity>) : DataSource {
        var loads = 0
        override suspend fun loadData(): Result<MyProfileEntity> { loads++; return result }
        override suspend fun refreshData() = error("unexpected")
        override suspend fun fetchData(dataFetchStrategy: DataFetchStrategy) = error("unexpected")
        override suspend fun isTwoFAEnabled(): Boolean? = error("unexpected")
    }

    private var app: KoinApplication? = null

    @After
    fun close() { app?.close() }

    @Suppress("UNCHECKED_CAST")
    private fun processorFor(profile: Profile): ApiResultProcessor {
        val koin = koinApplication {
            modules(module {
                single<DataSource> { profile }
                single(definition = ApiResultProcessorBindings(12) as Definition<ApiResultProcessor>)
            })
        }.also { app = it }.koin
        return koin.get()
    }

    /**
     * Only the masked email varies between tests. The other fields are empty, false or zero.
     */
    private fun profile(maskedEmail: String?) = MyProfileEntity(
        "u1", "user", null, null, null, null, Counters(0, 0, 0, 0), false, Gender.UNSELECTED, null, null,
        maskedEmail, false,
    )

    /**
     * One validation error with the code that asks for two-factor, sent with status 403.
     */
    private val twoFaNotEnabled = ApiResult.HttpError.ValidationErrors(
        ErrorsListResponse(listOf(ErrorsListResponse.ErrorResponse("authorization.2fa_not_enabled", "2FA is off", null))),
        403,
    )

    /**
     * fail throws AssertionError, which the catch does not take, so a missing throw fails the
     * test. The extra throw gives the try branch the type Nothing, which lets the block return
     * nextStep.
     */
    private fun stepOf(processor: ApiResultProcessor): NextStepToEnableTwoFAEntity = runBlocking {
        try {
            processor.processAndDiscard(twoFaNotEnabled)
            fail("a 2fa_not_enabled answer must throw")
            throw AssertionError()
        } catch (e: CommonException.EnabledTwoFARequiredException) {
            e.nextStep
        }
    }

    @Test
    fun withAnEmailOnFileTheStepIsToEnableThroughIt() {
        val profile = Profile(Result.Success(profile("a***@mail.test")))
        assertEquals(NextStepToEnableTwoFAEntity.ENABLE_THROUGH_EMAIL, stepOf(processorFor(profile)))
        // A masked email on file leads to ENABLE_THROUGH_EMAIL, after exactly one profile load.
        assertEquals(1, profile.loads)
    }

    @Test
    fun withoutAnEmailOrProfileTheStepIsToAddOne() {
        // An empty masked email and a failed profile load both lead to ADD_EMAIL.
        assertEquals(NextStepToEnableTwoFAEntity.ADD_EMAIL, stepOf(processorFor(Profile(Result.Success(profile(""))))))
        assertEquals(
            NextStepToEnableTwoFAEntity.ADD_EMAIL,
            stepOf(processorFor(Profile(Result.Error(IllegalStateException("offline"))))),
        )
    }

    @Test
    fun otherAnswersDoNotReadTheProfile() = runBlocking {
        val profile = Profile(Result.Success(profile("a***@mail.test")))
        val processor = processorFor(profile)
        // A 200 success passes without throwing.
        processor.processAndDiscard(ApiResult.HttpError.HttpSuccess(200, Unit))
        try {
            processor.processAndDiscard(
                ApiResult.HttpError.ValidationErrors(
                    ErrorsListResponse(listOf(ErrorsListResponse.ErrorResponse("action_blocked", "blocked", null))), 403,
                ),
            )
            // Inside the try, fail's AssertionError escapes the ActionBlockedException catch, so a
            // missing throw still fails the test.
            fail("action_blocked must throw")
        } catch (_: CommonException.ActionBlockedException) {
        }
        // Neither the success nor the action_blocked error loaded the profile.
        assertEquals(0, profile.loads)
    }
}
