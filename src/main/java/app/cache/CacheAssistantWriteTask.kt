/*
 * Runs one Room insert inside a transaction, chosen by callType. A callType of 0 inserts a single
 * cache_assistant entity through CacheAssistantDaoImpl, and any other value inserts a list of
 * BtoBannerDbEntity through BtoBannerDaoImpl.
 */
package app.cache

import app.banner.db.BtoBannerDbEntity
import app.database.banner.BtoBannerDaoImpl
import java.util.concurrent.Callable

class CacheAssistantWriteTask(
    private val target: Any?,
    private val callType: Int,
    private val args: Any?,
) : Callable<Unit> {

    override fun call() {
        when (callType) {
            0 -> {
                // target and args must match callType, or these casts throw ClassCastException.
                val dao = target as CacheAssistantDaoImpl
                val entity = args as CacheAssistantDbEntity
                val db = dao.db
                db.beginTransaction()
                try {
                    dao.insertionAdapter.insert(entity)
                    db.setTransactionSuccessful()
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran. If insert
                    // throws, the write is rolled back and the exception leaves call.
                    db.endTransaction()
                }
            }
            else -> {
                val dao = target as BtoBannerDaoImpl
                @Suppress("UNCHECKED_CAST")
                val entities = args as List<BtoBannerDbEntity>
                val db = dao.database
                db.beginTransaction()
                try {
                    dao.insertionAdapter.insert(entities)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
