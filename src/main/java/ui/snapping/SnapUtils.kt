package ui.snapping

import metadata.PrimitiveFieldAnnotation

/**
 * Compares two [Int] values.
 */
@PrimitiveFieldAnnotation
fun isEqual(a: Int, b: Int) = a == b
