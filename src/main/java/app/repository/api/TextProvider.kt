package app.repository.api

/** Entity that provides text. */
interface TextProvider {

    /**
     * Gets the text provided by this object.
     */
    fun get(): String
}
