/*
 * Suspending resolvers that yield an untyped value, optionally from given text.
 */
package app.input.api

interface ValueResolver {

    suspend fun resolve(): Any?

    suspend fun resolveWith(text: String): Any?
}
