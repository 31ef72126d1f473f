/*
 * Exercises CacheAssistantImpl over an in-memory DAO and a kotlinx JSON converter for Profile.
 * Each fetch call takes a strategy, a mapping from Profile to the String the state carries (here
 * the name), and a server lambda. The tests then check the state flow, the result of execute, the
 * stored row and how often the server lambda ran. The store helper writes raw JSON straight into
 * the DAO under the key the cache reads, so a test can seed a cached entry or a broken one before
 * calling fetch.
 */
package app.cache

import app.session.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import serialization.json.KotlinxJsonConverter
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

/**
 * How the cache assistant answers each fetch strategy: what it emits, what it stores, and when it
 * asks the server at all.
 */
class CacheAssistantImplTest {

    /**
     * Serializable so the converter can encode and decode the {"name": ...} rows that the tests
     * seed and check.
     */
    @Serializable
    data class Profile(val name: String)

    /**
     * Keeps at most one row per type: insert overwrites any earlier row with the same type, and
     * deleteByType removes it.
     */
    private class MemoryDao : CacheAssistantDao {
        val rows = HashMap<String, CacheAssistantDbEntity>()
        override suspend fun insert(entity: CacheAssistantDbEntity) { rows[entity.type] = entity }
        override suspend fun deleteByType(type: String) { rows.remove(type) }
        override suspend fun getByType(type: String): CacheAssistantDbEntity? = rows[type]
    }

    private val dao = MemoryDao()
    /**
     * Profile is what gets cached; String is what the mapping lambdas turn it into and what
     * Result.Success holds.
     */
    private val cache = CacheAssistantImpl<Profile, String>(dao, Profile::class, KotlinxJsonConverter(Json))
    /**
     * The qualified class name is the type the cache stores its rows under, as the checks on
     * dao.rows[key] show.
     */
    private val key = Profile::class.qualifiedName!!

    private fun store(json: String) {
        // Stamped with the current instant, so the seeded row counts as written just now.
        dao.rows[key] = CacheAssistantDbEntity(key, json, Clock.System.now())
    }

    @Test
    fun remoteFirstStoresTheServerValueAndLocalAsksTheServerOnlyOnAMiss() = runBlocking {
        // Counts how many times a server lambda actually ran.
        var calls = 0
        cache.fetch(DataFetchStrategy.REMOTE_FIRST, { it.name }) { calls++; Profile("server") }
        assertEquals(Result.Success("server"), cache.state.value)
        // execute maps the value the previous fetch stored, so it returns "server" without a
        // server lambda.
        assertEquals(Result.Success("server"), cache.execute { it.name })

        // A row is already stored, so LOCAL answers from it and this server lambda never runs;
        // calls stays at 1.
        cache.fetch(DataFetchStrategy.LOCAL, { it.name }) { calls++; Profile("other") }
        assertEquals(1, calls)

        // load() resets the state to Loading and drops the stored row, so the next LOCAL fetch
        // misses and must ask the server (calls becomes 2).
        cache.load()
        assertEquals(Result.Loading, cache.state.value)
        assertNull(dao.rows[key])
        cache.fetch(DataFetchStrategy.LOCAL, { it.name }) { calls++; Profile("fresh") }
        assertEquals(2, calls)
        assertEquals(Result.Success("fresh"), cache.state.value)
    }

    @Test
    fun localFirstShowsTheCachedValueThenTheServerOne() = runBlocking {
        store("""{"name":"cached"}""")
        // Lets the test hold back the server answer; fetch returns while it is still pending, so
        // the server load runs on after fetch.
        val server = kotlinx.coroutines.CompletableDeferred<Profile>()
        cache.fetch(DataFetchStrategy.LOCAL_FIRST, { it.name }) { server.await() }
        // Before the server answers, the state already shows the cached value.
        assertEquals(Result.Success("cached"), cache.state.value)

        server.complete(Profile("server"))
        withTimeout(5_000) { cache.state.first { it == Result.Success<String>("server") } }
        // The row is written after the state update may already be visible, so the test polls the
        // DAO every 10 ms until the JSON matches.
        withTimeout(5_000) { while (dao.rows[key]?.data != """{"name":"server"}""") kotlinx.coroutines.delay(10) }
    }

    @Test
    fun failuresBecomeErrorsExceptAuthorizationAndRefresh() = runBlocking {
        val offline = CommonException.NetworkException()
        cache.fetch(DataFetchStrategy.REMOTE_FIRST, { it.name }) { throw offline }
        // Under REMOTE_FIRST a network failure is caught and stored in the state as the same
        // exception instance, not thrown.
        assertEquals(Result.Error(offline), cache.state.value)

        try {
            // An authorization failure is rethrown even under REMOTE_FIRST.
            cache.fetch(DataFetchStrategy.REMOTE_FIRST, { it.name }) { throw CommonException.AuthorizationException() }
            fail("authorization failures reach the caller")
        } catch (expected: CommonException.AuthorizationException) {
        }
        try {
            // REFRESH rethrows even the network failure that REMOTE_FIRST turns into an error.
            cache.fetch(DataFetchStrategy.REFRESH, { it.name }) { throw offline }
            fail("a refresh failure reaches the caller")
        } catch (expected: CommonException.NetworkException) {
        }
    }

    @Test
    fun localFirstTurnsAnAuthorizationFailureOfTheServerLoadIntoAnError() = runBlocking {
        store("""{"name":"cached"}""")
        // The server load runs after fetch has returned, so the authorization failure has no
        // caller to reach and ends up in the state instead.
        cache.fetch(DataFetchStrategy.LOCAL_FIRST, { it.name }) { throw CommonException.AuthorizationException() }
        val state = withTimeout(5_000) { cache.state.first { it is Result.Error } }
        assertTrue(state is Result.Error && state.exception is CommonException.AuthorizationException)
    }

    @Test
    fun anUndecodableCacheEntryIsDroppedAndReportedAsAnError() = runBlocking {
        store("not json")
        // execute on a row that fails to decode returns SomethingWentWrongException and deletes
        // the row.
        val result = cache.execute { it.name }
        assertTrue(result is Result.Error && result.exception is CommonException.SomethingWentWrongException)
        assertNull(dao.rows[key])

        store("not json")
        // LOCAL_FIRST hits the same broken row, and the state holds the error as soon as fetch
        // returns.
        cache.fetch(DataFetchStrategy.LOCAL_FIRST, { it.name }) { Profile("unused") }
        val state = cache.state.value
        assertTrue(state is Result.Error && state.exception is CommonException.SomethingWentWrongException)
    }
}
