/*
 * A checked exception for the pin code domain that carries no message or cause.
 */
package us.calrivo.pincode.domain

internal class InvalidKeyException : Exception()
