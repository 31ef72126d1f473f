/*
 * Declares suspending calls to request a two-factor code and to submit one, both with untyped
 * results.
 */
package twofa

interface TwoFaRemoteApi {
    suspend fun requestCode(): Any?

    suspend fun submitCode(twoFaObj: String): Any?
}
