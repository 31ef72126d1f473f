/*
 * Serializable contract for items that draw themselves in Compose and expose a string key.
 */
package storage

import androidx.compose.runtime.Composable
import java.io.Serializable

abstract interface Renderable : Serializable {
    @Composable
    fun render()

    abstract fun getKey(): String
}
