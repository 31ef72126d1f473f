/*
 * Internal exception with no message or cause, told apart only by its type.
 */
package us.calrivo.auth.domain.entity

internal class CountryForbiddenException : Exception()
