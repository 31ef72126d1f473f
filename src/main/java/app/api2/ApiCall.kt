/*
 * Suspending fetch contract: nullable URL in, untyped nullable result out.
 */
package app.api2

interface ApiCall {
    suspend fun fetch(url: String?): Any?
}
