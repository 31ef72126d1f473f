package content.state

/** Checks and normalises typed input; a null result rejects the input. */
interface InputValidator {
    fun transform(input: String): String?
}
