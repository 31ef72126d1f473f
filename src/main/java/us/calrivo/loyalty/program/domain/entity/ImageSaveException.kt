/*
 * Exception subclass with no message or cause; each construction yields a new instance.
 */
package us.calrivo.loyalty.program.domain.entity

class ImageSaveException : Exception()
