package app.contract

import domain.deviceinfo.ExecuteContinuation

/**
 * Receives an ExecuteContinuation; the returned value is untyped and left to the implementer.
 */
interface Listener {
    fun handle(executeContinuation: ExecuteContinuation): Any?
}
