/*
 * Passes the given rectangle, which may be null, to j_2.a once for each of the first a.c entries
 * of the array a.a, in index order.
 */
package app.bringintoview

import app.bringintoview.b_2
import app.bringintoview.e_2
import app.bringintoview.j_2

class BringIntoViewRequesterImpl : b_2 {
    val a: O0.b_2<e_2> =
        O0.b_2(arrayOfNulls<e_2>(16))

    override suspend fun bringIntoView(localRect: f1.e_2?) {
        val content = a.a
        val size = a.c
        for (i in 0 until size) {
            j_2.a(content[i] as e_2, localRect)
        }
    }
}
