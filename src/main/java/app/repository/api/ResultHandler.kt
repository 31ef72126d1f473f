package app.repository.api

import initializescreen.ExecuteContinuation

/**
 * Turns an ExecuteContinuation result into a value of any type, possibly null.
 */
interface ResultHandler {

    fun handle(executeResult: ExecuteContinuation): Any?
}
