/*
 * Declares an Exception subclass with no message; callers tell the case by its type alone.
 */
package us.calrivo.twofa.domain

class UserHasPublicWalletException : Exception()
