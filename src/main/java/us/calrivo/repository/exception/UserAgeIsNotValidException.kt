/*
 * Plain exception with no message; it carries no detail about the rejected age.
 */
package us.calrivo.repository.exception

class UserAgeIsNotValidException : Exception()
