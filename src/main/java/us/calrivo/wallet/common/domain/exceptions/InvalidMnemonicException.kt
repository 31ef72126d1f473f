/*
 * Exception with no message or cause; only its type carries meaning.
 */
package us.calrivo.wallet.common.domain.exceptions

class InvalidMnemonicException : Exception()
