/*
 * Runs PushStatusTrackAction on a new EventBuilder and compares the collected names and
 * stringified params for both flag values.
 */
package app.analytics3

import analytics.events.EventBuilder
import config.keyprefix.TokenSource
import org.junit.Assert.assertEquals
import org.junit.Test

/** The push settings report: one Push_Status event whose value says whether pushes are on. */
class PushStatusTrackActionTest {

    /**
     * The pair lets one assertEquals check names and params together.
     */
    private fun built(enabled: Boolean): Pair<List<String>, List<String>> {
        val builder = EventBuilder(TokenSource(null))
        PushStatusTrackAction(enabled)(builder)
        return builder.names.toList() to builder.params.map { it.toString() }
    }

    @Test
    fun pushStatusEventCarriesEnabledOrDisabled() {
        assertEquals(listOf("Push_Status") to listOf("{value: enabled}"), built(true))
        assertEquals(listOf("Push_Status") to listOf("{value: disabled}"), built(false))
    }
}
