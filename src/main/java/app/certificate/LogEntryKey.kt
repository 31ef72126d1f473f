/*
 * Carries a log key, its hash bytes, signature and verified flag.
 */
package app.certificate

import logkeys.LogKey
import signatures.Signature2

class LogEntryKey(
    val key: LogKey?,
    val keyHash: ByteArray,
    val signature: Signature2?,
    val verified: Boolean
)
