/*
 * Lists the boolean config keys, and each one carries the AppTypeEntity it applies to. Passing
 * appType to isCurrentAppType decides whether a key is relevant to the running app. For example,
 * NFT_SELL_ENABLED.appType.isCurrentAppType(false) gives false, while AUTH_PHONE_ENABLED gives
 * true for either flag.
 */
package us.calrivo.app.config.domain.entity

enum class ConfigBoolValue(val appType: AppTypeEntity) {
    CONTENT_REGION_ENABLED(appType = AppTypeEntity.COMMON),
    AUTH_PHONE_ENABLED(appType = AppTypeEntity.COMMON),

    /**
     * Every key in this group is CHEELEE only, so it matches only when isCheelee is true.
     */
    NFT_SELL_ENABLED(appType = AppTypeEntity.CHEELEE),
    COIN_TRADE_ENABLED(appType = AppTypeEntity.CHEELEE),
    VIDEO_ONBOARDING_NFT_OPEN_ENABLED(appType = AppTypeEntity.CHEELEE),
    MARKET_CONTINUE_PAYMENT_ENABLED(appType = AppTypeEntity.CHEELEE),
    RATE_APP_ENABLED(appType = AppTypeEntity.CHEELEE),
    ANALYTICS_CLARITY_ENABLED(appType = AppTypeEntity.CHEELEE),
    DONATES_ENABLED(appType = AppTypeEntity.CHEELEE),
    WALLET_EXCHANGE_AND_SELL_LINK_ENABLED(appType = AppTypeEntity.CHEELEE),
    COIN_LEE_PAYOUT_ENABLED(appType = AppTypeEntity.CHEELEE),
    GAME_FI_ECONOMICS_V2_ENABLED(appType = AppTypeEntity.CHEELEE),
    REFUND_INFO_ENABLED(appType = AppTypeEntity.CHEELEE),
    GAME_FI_PARAMETERS_ONBOARDING_ENABLED(appType = AppTypeEntity.CHEELEE),
    GAME_FI_COMMUNITY_BANNER_ENABLED(appType = AppTypeEntity.CHEELEE),

    /**
     * The DEBUG_ keys are COMMON, so they apply to both apps.
     */
    DEBUG_MEASURE_STARTUP_TIME(appType = AppTypeEntity.COMMON),
    DEBUG_CUSTOM_STRICT_MODE_ENABLED(appType = AppTypeEntity.COMMON),
    DEBUG_LEAK_CANARY_ENABLED(appType = AppTypeEntity.COMMON),
    DEBUG_SHOW_VIDEO_INFO(appType = AppTypeEntity.COMMON),
    DEBUG_ANALYTIC_SNACKS_ENABLED(appType = AppTypeEntity.COMMON),
}
