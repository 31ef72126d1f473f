/*
 * Four draft modes, declared as plain constants without fields or behavior.
 */
package com.fenriro.sdk.core.domain

enum class DraftConfig {
    DISABLED,
    ENABLED_SAVE_BY_DEFAULT,
    ENABLED_ASK_TO_SAVE,
    ENABLED_ASK_IF_SAVE_NOT_EXPORT
}
