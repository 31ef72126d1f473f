/*
 * Single-method callback for a retry request, usable as a lambda.
 */
package challenge.media.ui

public fun interface ReloadListener {
  public fun onRetry(): kotlin.Unit
}
