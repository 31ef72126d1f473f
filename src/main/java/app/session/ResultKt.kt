/*
 * Casts the receiver to Success and returns its content; an Error or Loading receiver throws
 * ClassCastException.
 */
package app.session

fun <T> Result<T>.getSuccessValue(): T {
    return (this as Result.Success<T>).content
}
