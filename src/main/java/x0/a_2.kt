/*
 * Declares a suspending method that takes a layout node and a function supplying nullable bounds.
 */
package x0

import androidx.compose.ui.node.q_2

interface a_2 {
    suspend fun Z(layoutNode: q_2, boundsProvider: () -> f1.e_2?)
}
