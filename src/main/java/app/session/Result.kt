/*
 * A three-state result: Success carries content, Error carries an exception, and Loading carries
 * nothing; getOrNull returns content only for Success.
 */
package app.session

sealed class Result<out R> {
    data class Success<T>(val content: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    data object Loading : Result<Nothing>()

    fun getOrNull(): R? {
        if (this is Success<R>) return content
        return null
    }
    fun isFailure(): Boolean = this is Error
}
