package app.provider

/**
 * Supplies three text variants, with a fallback for when the others are not used.
 */
public interface TextProvider {
    public fun getPrimary(): String
    public fun getSecondary(): String
    public fun getFallback(): String
}
