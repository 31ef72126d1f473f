/*
 * Enumerates sort directions ASC and DESC plus NONE.
 */
package com.fenriro.sdk.core.data

enum class SortOrder {
    ASC,
    DESC,
    NONE;
}
