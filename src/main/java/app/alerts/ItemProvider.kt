/*
 * Declares a single source that supplies a list of string items.
 */
package app.alerts

interface ItemProvider {
    fun getItems(): List<String>
}
