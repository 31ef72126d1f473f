/*
 * Exercises RepositoryList and the RepositoryLists helpers: joining two pages, equality that also
 * compares the tokens, and in-place edits of the first matching item. assertEquals(expected,
 * actual) calls expected.equals, so a plain listOf on the left compares items only, while
 * RepositoryList's own equals also checks the tokens and refuses a plain ArrayList.
 */
package app.repository.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The paged lists repositories return, and the helpers that join and edit them. */
class RepositoryListsTest {

    @Test
    fun appendingAPageKeepsOrderAndTakesTheLaterPagesTokens() {
        // The second and third strings are passed in the positions that later come back as
        // nextPageToken and prevPageToken.
        val first = RepositoryList(listOf("a", "b"), "first", "page2", null, "5")
        val second = RepositoryList(listOf("c"), "first", "page3", "page1", "5")

        // In the joined list, next is "page3" and prev is "page1", both from second, even though
        // first's prev was null.
        val joined = with(RepositoryLists) { first + second }

        assertEquals(listOf("a", "b", "c"), joined)
        assertEquals("page3", joined.nextPageToken)
        assertEquals("page1", joined.prevPageToken)
        // Both inputs keep their items, so + builds a new list and does not append into first.
        assertEquals(listOf("a", "b"), first)
        assertEquals(listOf("c"), second)
    }

    @Test
    fun listsAreEqualOnlyWithTheSameItemsAndTokens() {
        val page = RepositoryLists.create(nextPageToken = "next", list = listOf(1, 2))

        assertEquals(RepositoryLists.create(nextPageToken = "next", list = listOf(1, 2)), page)
        assertNotEquals(RepositoryLists.create(nextPageToken = "other", list = listOf(1, 2)), page)
        // Here the receiver is the RepositoryList, so its equals runs and rejects an ArrayList
        // that has the same items.
        assertFalse(page.equals(ArrayList(listOf(1, 2))))
        assertEquals(RepositoryLists.emptyList<Int>(), RepositoryLists.listOf<Int>())
    }

    @Test
    fun onlyTheFirstMatchIsRemovedOrReplaced() {
        // The value 2 appears twice so "first" can be seen: only the 2 at index 1 changes, and the
        // trailing 2 stays.
        val list = RepositoryLists.listOf(1, 2, 3, 2)
        with(RepositoryLists) {
            list.replaceFirstMatch({ it == 2 }, { it * 10 })
            assertEquals(listOf(1, 20, 3, 2), list)

            list.removeFirstMatch { it == 2 }
            assertEquals(listOf(1, 20, 3), list)

            // With no match, neither helper changes the list, and replaceFirstMatch never calls
            // its replacement.
            list.removeFirstMatch { it == 7 }
            list.replaceFirstMatch({ it == 7 }, { error("not called without a match") })
            assertEquals(listOf(1, 20, 3), list)
        }
    }
}
