/*
 * Declares a synchronous source of a user id, returned as a non-null string.
 */
package app.paymentmethod.api

interface UserIdProvider {
    fun getUserId(): String
}
