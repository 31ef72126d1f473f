package app.cards

import kotlin.jvm.internal.Lambda

/**
 * kind 0 gives a list item's content type: it checks the index lies within the list and gives null.
 */
class ListCallbackLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (o1 as Number).toInt()
                (target as List<*>)[index]
                return null
            }
            // Kinds 1 to 5 were dropped: nothing constructs them and they read obfuscated library
            // internals that exist nowhere.
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
