package x0

import app.bringintoview.BringIntoViewRequesterImpl

class e_2 :
    Z0.i_2.c_2() {
    /**
     * This must be set before F1 or G1 runs, or reading it throws.
     */
    lateinit var E: BringIntoViewRequester
    override fun C1(): Boolean {
        return false
    }

    override fun F1() {
        // Both steps run only when E is a BringIntoViewRequesterImpl, and other BringIntoViewRequester types are left
        // alone.
        val requester = E
        (requester as? BringIntoViewRequesterImpl)
            ?.run {
                a.s(
                    this@e_2
                )
            }
        (requester as? BringIntoViewRequesterImpl)?.run {
            a.d(
                this@e_2
            )
        }
        E = requester
    }

    override fun G1() {
        (E as? BringIntoViewRequesterImpl)?.run {
            a.s(
                this@e_2
            )
        }
    }
}
