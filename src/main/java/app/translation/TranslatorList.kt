/*
 * Wraps a list of translators so it travels as one value.
 */
package app.translation

import translators.Translator

class TranslatorList(val translators: List<Translator>)
