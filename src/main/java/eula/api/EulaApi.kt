/*
 * Defines a suspending call that sends an integer rate together with a string rate id.
 */
package eula.api

interface EulaApi {
    suspend fun send(rateId: String, rate: Int)
}
