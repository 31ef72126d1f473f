package app.debounce

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Search fields hand each typed query to the helper; the action runs once a query settles. */
@OptIn(ExperimentalCoroutinesApi::class)
class DebounceHelperTest {

    @Test
    fun onlyTheSettledQueryReachesTheActionAndRepeatsAreSkipped() = runTest {
        val helper = DebounceHelper<String>(backgroundScope)
        val seen = mutableListOf<String>()
        helper.action = { seen += it }
        runCurrent()

        // The helper starts with the empty query.
        advanceTimeBy(301)
        assertEquals(listOf(""), seen)

        helper.state.value = "c"
        advanceTimeBy(100)
        helper.state.value = "ca"
        advanceTimeBy(100)
        helper.state.value = "cat"
        advanceTimeBy(299)
        assertEquals(listOf(""), seen)
        advanceTimeBy(2)
        assertEquals(listOf("", "cat"), seen)

        // Typing the same query again after it settled runs nothing new.
        helper.state.value = "ca"
        advanceTimeBy(100)
        helper.state.value = "cat"
        advanceTimeBy(400)
        assertEquals(listOf("", "cat"), seen)
    }
}
