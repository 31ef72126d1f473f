/*
 * Contract for deferred background jobs that take typed arguments and suspend.
 */
package app.deferredwork

interface DeferredWorker {
  interface Args

  suspend fun run(args: Args)
}
