package app.provider

/**
 * Supplies three text variants, with a fallback for when the others are not used.
 */
public interface TextProvider : locale.LocaleRepository {
    public fun getPrimary(): String
    public fun getSecondary(): String
    public fun getFallback(): String

    // The request language (Accept-Language) is the primary one.
    override fun getLanguage(): String = getPrimary()
}
