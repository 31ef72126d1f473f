package numfmt

/**
 * Common type of the number formatters in this package; each formatter for values of type [T]
 * implements it, so wrappers and choices can hold any of them.
 */
interface Formatter<T>
