/*
 * Names two cache modes, NORMAL and FORCE, for callers to choose between.
 */
package us.calrivo.belrevan

enum class CacheType {

    NORMAL,
    FORCE,

}
