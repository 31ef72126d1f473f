/*
 * Arguments for deferred work, naming the target video by id.
 */
package app.deferredwork

data class HideFrameDeferredWorkArgs(
  val videoId: String,
) : DeferredWorker.Args
