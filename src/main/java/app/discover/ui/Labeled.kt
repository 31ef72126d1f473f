/*
 * Lets a type expose a text label as a read-only property.
 */
package app.discover.ui

interface Labeled {
    val label: String
}
