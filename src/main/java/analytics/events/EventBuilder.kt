/*
 * Accumulates one event: the add and put methods append typed parameters to params, while names
 * grows with each token requested through tokens. Repeated keys become separate entries, not
 * replacements.
 */
package analytics.events

import config.keyprefix.TokenSource

class EventBuilder(tokenProvider: TokenSource) {
    internal val names: ArrayList<String> = ArrayList()
    internal val params: ArrayList<Param<*>> = ArrayList()
    internal val tokens: ScopedTokenProvider = ScopedTokenProvider(tokenProvider, this)

    fun addDuration(ms: Float) {
        params.add(FloatParam(ms, "duration"))
    }

    fun addLong(value: Long, key: String) {
        params.add(
            LongParam(value, key)
        )
    }

    fun putString(key: String, value: String) {
        params.add(
            StringPayloadEntry(key, value)
        )
    }
}
