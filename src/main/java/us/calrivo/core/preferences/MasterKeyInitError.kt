/*
 * Unchecked exception wrapping a cause; its message comes from the cause's toString().
 */
package us.calrivo.core.preferences

class MasterKeyInitError(e: Throwable) : RuntimeException(e)
