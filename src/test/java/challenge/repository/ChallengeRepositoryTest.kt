/*
 * Checks that ChallengeRepository turns each ChallengeFilter into exactly one MobileApi list call.
 * The repository is given a recording API that logs each call's name and arguments and returns one
 * shared page. Filtering by parameters maps the sort status and search type to a query, sort order
 * and sort parameter, while text and user filters each use their own call with the cursor passed
 * through. JUnit builds a new instance for each test, so the call log starts empty every time.
 */
package challenge.repository

import app.fundraising.CreateArgs
import app.repository.api.RepositoryList
import challenge.model.ChallengeFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import remote.api.MobileApi
import us.calrivo.challenge.domain.entity.SearchChallengeEntity
import us.calrivo.challenge.domain.entity.SortStatusEntity
import us.calrivo.entity.ChallengeEntity

class ChallengeRepositoryTest {

    /** Records the list calls and answers each with [page]; the other calls are not expected here. */
    private class RecordingApi(val page: RepositoryList<ChallengeEntity>) : MobileApi {
        /**
         * Each entry is the call name followed by its arguments in order, so one assertEquals
         * checks both which call was routed and how its arguments were mapped.
         */
        val calls = mutableListOf<List<Any?>>()
        override suspend fun getChallengesBySearchType(query: String?, cursor: String?, sortValue: String, sortParameter: String): Any {
            calls += listOf("getChallengesBySearchType", query, cursor, sortValue, sortParameter); return page
        }
        override suspend fun getChallengesByText(search: String, cursor: String?): Any {
            calls += listOf("getChallengesByText", search, cursor); return page
        }
        override suspend fun getChallengesByUserId(userId: String, cursor: String?): Any {
            calls += listOf("getChallengesByUserId", userId, cursor); return page
        }
        /**
         * The calls the repository should not reach throw, so a wrong route fails the test instead
         * of passing silently.
         */
        override suspend fun deleteChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun followChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun getChallenge(challengeId: String): Any = error("unexpected")
        override suspend fun incrementShareCount(challengeId: String): Any = error("unexpected")
        override suspend fun createChallenge(challengeCreateData: CreateArgs): Any = error("unexpected")
        override suspend fun retryRefill(challengeId: String): Any = error("unexpected")
    }

    /**
     * The single page every list call returns; assertSame at 46 then proves the repository hands
     * back the API's result object itself.
     */
    private val page = RepositoryList<ChallengeEntity>(emptyList(), null, "next", null, "0")
    private val api = RecordingApi(page)
    private val repository = ChallengeRepository(api)

    @Test
    fun searchByParametersSendsStatusCursorOrderAndParameter() = runBlocking {
        val result = repository.getChallenges(
            ChallengeFilter.ByParameters(SortStatusEntity.STARTED, SearchChallengeEntity.MORE_MONEY), "p2")
        assertSame(page, result)
        // Worked case: STARTED is sent as "started", MORE_MONEY becomes order "desc" on parameter
        // "reward", and cursor "p2" is passed unchanged; single() also fails if more than one call
        // was made.
        assertEquals(listOf("getChallengesBySearchType", "started", "p2", "desc", "reward"), api.calls.single())
    }

    @Test
    fun searchWithoutStatusSendsNoStatusFilter() = runBlocking {
        repository.getChallenges(ChallengeFilter.ByParameters(null, SearchChallengeEntity.LESS_MEMBERS), null)
        // A null status is sent as a null query rather than being dropped, and LESS_MEMBERS maps
        // to ascending order on "members".
        assertEquals(listOf("getChallengesBySearchType", null, null, "asc", "members"), api.calls.single())
    }

    @Test
    fun textAndUserFiltersUseTheirOwnCalls() = runBlocking {
        repository.getChallenges(ChallengeFilter.ByText("run"), null)
        repository.getChallenges(ChallengeFilter.ByUserId("u1"), "t")
        // The log keeps call order, and each cursor (null, then "t") reaches its own call
        // unchanged.
        assertEquals(listOf(listOf("getChallengesByText", "run", null), listOf("getChallengesByUserId", "u1", "t")), api.calls)
    }
}
