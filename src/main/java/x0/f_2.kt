package x0

import androidx.compose.ui.node.q_2
import dc.E_2
import w1.s_2
import y1.i_2
import y1.p0_2
import y1.x_2

internal class f_2 :
    Z0.i_2.c_2(),
    x0.a_2,
    x_2,
    p0_2 {

    companion object G {
        /*
            Returns the rect given by boundsProvider, moved by the offset of layoutNode
            within this node's coordinates. Returns null while the node is detached or
            not yet placed, when layoutNode's node is detached, or when there is no rect.
         */
        fun N1(
            node: f_2,
            layoutNode: q_2,
            boundsProvider: () -> f1.e_2?,
        ): f1.e_2? {
            // Returns early unless both D and F are set. F becomes true only once q1 has run.
            if (!node.D || !node.F) return null

            val modifierCoordinates = i_2.e(node)

            var relocatedRect: f1.e_2? = null
            // layoutNode is used only when y1().D holds, and otherwise the result stays null.
            val childCoordinates: q_2? = if (layoutNode.y1().D) layoutNode else null

            if (childCoordinates != null) {
                boundsProvider()?.let { bounds ->
                    relocatedRect = bounds.h(
                        modifierCoordinates.C(childCoordinates, false)
                            .run {
                                k9.b_2.a(
                                    a,
                                    b
                                )
                            }
                    )
                }
            }

            return relocatedRect
        }
    }

    override fun O(): Any = G

    lateinit var E: p0.f_2

    // Set once the node has been placed.
    var F = false
        /**
         * Only q1 sets F, and nothing here resets it to false.
         */
        private set

    override fun C1(): Boolean {
        return false
    }

    override fun q1(coordinates: s_2) {
        F = true
    }

    override suspend fun Z(layoutNode: q_2, boundsProvider: () -> f1.e_2?) {
        val responder = h_2(this, layoutNode, boundsProvider)
        E_2.c(g_2(this, layoutNode, boundsProvider, responder, null))
    }

}
