/*
 * Orders subclasses solely by their deprecation level, so any two with equal levels compare as
 * zero.
 */
package deprecation

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class LevelComparable : Comparable<LevelComparable> {
    final override fun compareTo(other: LevelComparable): Int =
        level.compareTo(other.level)

    abstract val level: DeprecationLevelValue
}
