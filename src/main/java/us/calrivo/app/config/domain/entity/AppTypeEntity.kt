/*
 * Tags which app a setting belongs to. isCurrentAppType checks it against the isCheelee flag, and
 * COMMON matches either app.
 */
package us.calrivo.app.config.domain.entity

enum class AppTypeEntity {
    CHEELEE,
    CALRIVO,
    COMMON;

    fun isCurrentAppType(isCheelee: Boolean): Boolean {
        return when (this) {
            CHEELEE -> isCheelee
            CALRIVO -> !isCheelee
            COMMON -> true
        }
    }
}
