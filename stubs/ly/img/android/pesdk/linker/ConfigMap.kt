// Stand-in for the editor SDK's ConfigMap (ly.img.android.pesdk.linker), which the tree does not
// hold: an insertion-ordered registry of config entries, keyed by the id each entry carries.
package ly.img.android.pesdk.linker

open class ConfigMap<T : Any>(private val idOf: (T) -> String) {
    private val entries = LinkedHashMap<String, T>()

    /** Adds the entry, replacing an earlier one with the same id. */
    fun add(entry: T): ConfigMap<T> {
        entries[idOf(entry)] = entry
        return this
    }

    fun getById(id: String): T? = entries[id]

    /** Same lookup as [getById], under the name the decompiled callers use. */
    fun f(id: String): T? = getById(id)

    /** Same as [add], under the name the decompiled callers use. */
    fun d(entry: T): ConfigMap<T> = add(entry)

    /** [getById] as the index operator. */
    operator fun get(id: String): T? = getById(id)

    /** The entries in the order they were first added. */
    fun values(): List<T> = ArrayList(entries.values)
}
