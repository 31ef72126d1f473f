package locale

/**
 * The language the user reads the app in, sent with every request as Accept-Language.
 */
interface LocaleRepository {
    fun getLanguage(): String
}
