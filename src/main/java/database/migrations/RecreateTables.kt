package database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Brings a CalrivoDatabase of any earlier version to the schema of version 8: every table the v8
 * entities declare is dropped and created again as those entities declare it (bto_banner,
 * view_bto_banner, last_viewed_bto_banner, redirect, cache_assistant), so the rows they held are
 * gone afterwards.
 */
internal fun recreateVersion8Tables(db: SupportSQLiteDatabase) {
    // The cached tables are rebuilt; the earlier schemas are not in the tree.
    listOf("bto_banner", "view_bto_banner", "last_viewed_bto_banner", "redirect", "cache_assistant")
        .forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
    db.execSQL("CREATE TABLE IF NOT EXISTS `bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `display_date` TEXT NOT NULL, `duration_sec` REAL NOT NULL, `url` TEXT NOT NULL, `cached` INTEGER NOT NULL, `fetched_at` TEXT, `version` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`, `user_id`))")
    db.execSQL("CREATE TABLE IF NOT EXISTS `view_bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `view_end_reason` TEXT NOT NULL, `fetched_at` TEXT, `showed_at` TEXT, `duration_view_ms` INTEGER NOT NULL, PRIMARY KEY(`id`, `user_id`))")
    db.execSQL("CREATE TABLE IF NOT EXISTS `last_viewed_bto_banner` (`user_id` TEXT NOT NULL, `banner_id` TEXT NOT NULL, `fetched_at` TEXT NOT NULL, PRIMARY KEY(`user_id`))")
    db.execSQL("CREATE TABLE IF NOT EXISTS `redirect` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `link` TEXT NOT NULL, `item_type` TEXT NOT NULL, `view_source` TEXT NOT NULL, `view_started_at` TEXT NOT NULL, `clicked_at` TEXT NOT NULL, PRIMARY KEY(`id`, `user_id`))")
    db.execSQL("CREATE TABLE IF NOT EXISTS `cache_assistant` (`type` TEXT NOT NULL, `data` TEXT NOT NULL, `fetched_at` TEXT NOT NULL, PRIMARY KEY(`type`))")
}
