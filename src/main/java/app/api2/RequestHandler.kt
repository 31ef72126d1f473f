/*
 * Contract to handle a string-keyed request map and dispatch by type.
 */
package app.api2

interface RequestHandler {
    fun handle(request: Map<String, String>): Boolean
    fun dispatch(type: String)
}
