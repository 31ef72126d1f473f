/*
 * Receives each event name along with the event's full parameter list.
 */
package analytics.events

interface EventListener {
    fun onEvent(name: String, params: ArrayList<Param<*>>)
}
