/*
 * Closed set of two e-mail errors, each a single shared object.
 */
package us.calrivo.auth.domain.entity

sealed class EmailException : Exception() {

    object InvalidEmailException : EmailException()

    object EmailBannedException : EmailException()
}
