package comments

/**
 * Interface to handle querying and returning suggestions.
 */
interface Suggester {

    /**
     * Generate and return the computed suggestions from passed [args].
     *
     * @param args contains text to scan for entity symbols & additionally the [SuggestionArgs.contextEntity].
     */
    suspend fun suggest(args: SuggestionArgs): List<Author>

    /**
     * Arguments received from the input field, containing context [text]
     * to parse and resolve the suggestable entity.
     *
     * The contextual [contextEntity] is included.
     */
    data class SuggestionArgs(
        val text: String,
        val contextEntity: Comment,
    )
}
