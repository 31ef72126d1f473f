/*
 * Three cover options, with no data or behavior attached to them.
 */
package com.fenriro.sdk.veui.domain

enum class CoverProvider {
    SIMPLE, EXTENDED, NONE
}
