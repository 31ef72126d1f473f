/*
 * Lists the long-valued config keys with their app. The first two are COMMON, the last four are
 * CHEELEE only, and none is CALRIVO.
 */
package us.calrivo.app.config.domain.entity

enum class ConfigLongValue(val appType: AppTypeEntity) {
    EULA_VERSION_NUMBER(appType = AppTypeEntity.COMMON),
    BTO_VIEW_MIN_INTERVAL_IN_HOURS(appType = AppTypeEntity.COMMON),

    EULA_GAME_FI_VERSION_NUMBER(appType = AppTypeEntity.CHEELEE),
    BOX_AUTO_SKIP_INTERVAL_IN_SECONDS(appType = AppTypeEntity.CHEELEE),
    RATE_APP_APPEAR_BOX_COUNT(appType = AppTypeEntity.CHEELEE),
    GAME_FI_PARAMETERS_ONBOARDING_ATTENTION(appType = AppTypeEntity.CHEELEE),
}
