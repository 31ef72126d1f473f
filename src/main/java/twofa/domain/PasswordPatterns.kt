/*
 * Shared regexes for uppercase letters, lowercase letters, digits and a fixed set of symbols.
 */
package twofa.domain

import kotlin.text.Regex

internal class PasswordPatterns {

    companion object {
        val upperCasePattern = Regex("[A-Z]+")
        val lowerCasePattern = Regex("[a-z]+")
        val digitsPattern = Regex("[0-9]+")
        val symbolsPattern = Regex("[-!#\$&()+,.:;<=>?@^_{}~]")
    }
}
