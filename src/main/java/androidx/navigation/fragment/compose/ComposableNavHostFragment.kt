/*
 * Subclass whose n0 runs the inherited logic, then passes the controller's u value a c_2 wrapping
 * it, through a.
 */
package androidx.navigation.fragment.compose

import a4.E_2
import c4.m_2
import d4.c_2

open class ComposableNavHostFragment : m_2() {
    final override fun n0(navController: E_2) {
        super.n0(navController)

        val onBackPressedDispatcher = navController.u
        onBackPressedDispatcher.a(c_2(onBackPressedDispatcher))
    }

}
