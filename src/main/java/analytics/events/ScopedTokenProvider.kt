package analytics.events

// Records every token it hands out as an event name of the scope.
class ScopedTokenProvider(
    val tokenProvider: TokenProvider,
    val scope: EventBuilder
) : TokenProvider {
    /**
     * Each call appends to scope names, so repeated keys add duplicate names.
     */
    override fun tokenFor(key: String): String {
        return tokenProvider.tokenFor(key).also {
            scope.names.add(it)
        }
    }

    /**
     * Child providers share the same scope, so nested tokens are recorded too.
     */
    override fun nested(key: String): TokenProvider = ScopedTokenProvider(
        tokenProvider.nested(key),
        scope
    )
}
