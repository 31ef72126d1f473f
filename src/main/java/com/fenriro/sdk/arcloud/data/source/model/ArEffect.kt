/*
 * Mutable effect record; since every field has a default, Kotlin also gives it a no-argument
 * constructor. @Keep stops shrinking from renaming it.
 */
package com.fenriro.sdk.arcloud.data.source.model

import androidx.annotation.Keep

@Keep
data class ArEffect(
    var id: Int = 0,
    var name: String = "",
    var uri: String = "",
    var preview: String? = null,
    var eTag: String? = null,
    var default: Boolean = false,
    var typeId: Int = 1001
)
