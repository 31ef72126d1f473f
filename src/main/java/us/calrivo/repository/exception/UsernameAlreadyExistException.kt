/*
 * Exception with no fields; callers identify the duplicate-username case only by its type.
 */
package us.calrivo.repository.exception

class UsernameAlreadyExistException : Exception()
