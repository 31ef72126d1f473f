package us.calrivo.app.config.domain.entity

/**
 * String settings; every entry is COMMON, so both apps use it.
 */
enum class ConfigStringValue(val appType: AppTypeEntity) {
    AUTH_PHONE_SERVICES_AVAILABILITY_JSON(appType = AppTypeEntity.COMMON),
    AUTH_COMPATIBLE_BROWSERS(appType = AppTypeEntity.COMMON),
    FEED_ALGORITHM(appType = AppTypeEntity.COMMON),
}
