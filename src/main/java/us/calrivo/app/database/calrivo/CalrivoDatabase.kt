/*
 * Declares the database as an abstract RoomDatabase with five abstract getters, each returning one
 * DAO interface; CalrivoDatabase_Impl in this package supplies the instances.
 */
package us.calrivo.app.database.calrivo

import androidx.room.RoomDatabase
import app.database.banner.BannerWriteDao
import app.database.banner.LastViewedDao
import app.database.banner.ViewBannerDao
import app.cache.CacheAssistantDao
import app.redirect.db.RedirectDao

abstract class CalrivoDatabase : RoomDatabase() {

    abstract fun getBtoBannerDao(): BannerWriteDao
    abstract fun getViewBtoBannerDao(): ViewBannerDao
    abstract fun getLastViewedBtoBannerDao(): LastViewedDao
    abstract fun getRedirectDao(): RedirectDao
    abstract fun getCacheAssistantDao(): CacheAssistantDao
}
