/*
 * Declares a suspending call that takes a PIN code and returns an untyped result.
 */
package app.pin3

interface TokenStore {
    suspend operator fun invoke(pinCode: String): Any
}
