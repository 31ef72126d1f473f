/*
 * An exception with no message or cause, recognisable only by its type.
 */
package us.calrivo.videoconverter

class VideoConversionException : Exception()
