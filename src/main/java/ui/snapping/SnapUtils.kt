package ui.snapping

import annotations.PrimitiveFieldAnnotation

/**
 * Compares two [Int] values.
 */
@PrimitiveFieldAnnotation
fun isEqual(a: Int, b: Int) = a == b
