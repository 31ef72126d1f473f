package app.debounce

import androidx.core.util.PatternsCompat

/**
 * The email check the auth and email-change reducers are given as their StringPredicate
 * (app.di.DependencyDefinitions kind 11): a string is accepted when it is a whole email address.
 */
class ClockProvider : StringPredicate {
    override fun accepts(str: String): Boolean = PatternsCompat.EMAIL_ADDRESS.matcher(str.trim()).matches()
}
