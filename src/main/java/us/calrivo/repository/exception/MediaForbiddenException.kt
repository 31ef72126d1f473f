/*
 * Runtime exception class, so each throw creates a new instance, unlike the singleton media
 * exceptions.
 */
package us.calrivo.repository.exception

class MediaForbiddenException : RuntimeException()
