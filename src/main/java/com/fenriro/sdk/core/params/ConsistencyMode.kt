/*
 * Lists four consistency modes as an enum, with no behavior attached.
 */
package com.fenriro.sdk.core.params

enum class ConsistencyMode {
    SYNCHRONOUS,
    DEFAULT_SYNCHRONOUS_WHEN_TRACKING,
    ASYNCHRONOUS_INCONSISTENT,
    ASYNCHRONOUS_CONSISTENT
}
