package text.types

/**
 * Kind of a node in the parsed text tree. Kinds are compared by identity: each kind is one shared
 * instance, and [name] only serves to print it.
 */
open class ElementKind(val name: String) {
    override fun toString(): String = name
}

/** A kind of markup element (a tag), as opposed to a lexical token kind. */
open class HtmlTag(name: String) : ElementKind(name)
