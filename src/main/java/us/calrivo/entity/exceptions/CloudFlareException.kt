/*
 * Carries a required message, which it exposes by overriding `message`.
 */
package us.calrivo.entity.exceptions

/**
 * The parent `Exception()` gets no message, so `message` comes only from this constructor value.
 */
class CloudFlareException(override val message: String) : Exception() {
}
