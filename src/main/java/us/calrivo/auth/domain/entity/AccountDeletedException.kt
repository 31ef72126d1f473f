/*
 * Exception with no message or cause, recognised only by its type.
 */
package us.calrivo.auth.domain.entity

class AccountDeletedException : Exception()
