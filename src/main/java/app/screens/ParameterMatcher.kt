/*
 * splitPathSegments splits on slashes and drops empty pieces, so "/a//b/" gives [a, b];
 * MatchResult pairs parameter values with a match flag.
 */
package app.screens

import app.logging.Logger2
import kotlinx.serialization.json.Json

class ParameterMatcher(json: Json, val errorLog: Logger2) {
    companion object {
        @JvmStatic
        fun splitPathSegments(path: String): List<String> {
            return path
                .split("/")
                .filter { it.isNotEmpty() }
        }
    }

    /**
     * Equality stays the generated one over both fields, which keeps it consistent with this
     * hashCode.
     */
    data class MatchResult(val params: List<String>, val isMatch: Boolean) {
        override fun hashCode() = isMatch.hashCode() * 31 + params.hashCode()

        override fun toString() = "MatchResult(isMatch=$isMatch, params=$params)"
    }
}
