/*
 * Matches any character that is not an ASCII letter, digit, dot or underscore.
 */
package profile

object UsernamePatterns {

    val invalidCharsRegex = Regex("[^a-zA-Z0-9._]")

}
