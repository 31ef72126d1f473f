/*
 * Reads and writes the bto_banner rows of one user at a time through Room's insert adapter, shared
 * statements and pooled queries. Each write runs in CoroutinesRoom.execute with the transaction
 * flag set and opens its own transaction. It marks the transaction successful only after the work
 * has returned, so a throw rolls the write back. The single-statement writes go through
 * runStatement, which borrows a shared compiled statement and hands it back afterwards. The reads
 * build a RoomSQLiteQuery and pass it to BannerListQuery.
 */
package app.database.banner

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import app.banner.db.BtoBannerDbEntity
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

/**
 * Room-style implementation of BannerWriteDao over the bto_banner table.
 */
class BtoBannerDaoImpl(val database: CalrivoDatabase_Impl) : BannerWriteDao {
    val insertionAdapter = BannerInsertAdapter(this, database)

    /** Deletes one user's banners; shared so the compiled statement is reused. */
    val statement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM bto_banner WHERE user_id = ?"
    }

    private val updateStatement = object : SharedSQLiteStatement(database) {
        // Placeholder 1 is the user id and 2 the banner id, in the order updateBanner binds them.
        override fun createQuery() = "UPDATE bto_banner SET cached = 1 WHERE user_id = ? AND id = ?"
    }

    override suspend fun insertBanner(banners: List<BtoBannerDbEntity>): List<Long> =
        CoroutinesRoom.execute(database, true) {
            database.beginTransaction()
            try {
                // The success mark comes only after the whole list was inserted, so a failing row
                // leaves none of the batch; the returned list holds one id per inserted entity.
                insertionAdapter.insertAndReturnIdsList(banners).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }

    /**
     * deleteBanner and clearBanners run the same statement, so both remove every banner of the
     * user and return the count of deleted rows.
     */
    override suspend fun deleteBanner(userId: String): Int = runStatement(statement) { bindString(1, userId) }

    override suspend fun clearBanners(userId: String): Int = runStatement(statement) { bindString(1, userId) }

    override suspend fun updateBanner(userId: String, bannerId: String): Int =
        runStatement(updateStatement) {
            bindString(1, userId)
            bindString(2, bannerId)
        }

    override suspend fun findBanners(userId: String, displayDate: String): List<BtoBannerDbEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM bto_banner WHERE user_id = ? AND display_date = ?", 2)
        query.bindString(1, userId)
        query.bindString(2, displayDate)
        // The CancellationSignal lets a cancelled caller stop the running query.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), BannerListQuery(this, query))
    }

    override suspend fun getBanners(userId: String): List<BtoBannerDbEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM bto_banner WHERE user_id = ?", 1)
        query.bindString(1, userId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), BannerListQuery(this, query))
    }

    /** Deletes one banner row of one user, so saveBanners can replace it. */
    private val deleteOneStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM bto_banner WHERE id = ? AND user_id = ?"
    }

    // The insert adapter ignores rows whose key exists, so each row is deleted first; all rows
    // are written in one transaction.
    override suspend fun saveBanners(banners: List<BtoBannerDbEntity>) {
        CoroutinesRoom.execute(database, true) {
            database.beginTransaction()
            try {
                for (banner in banners) {
                    val stmt = deleteOneStatement.acquire()
                    try {
                        stmt.bindString(1, banner.id)
                        stmt.bindString(2, banner.userId)
                        stmt.executeUpdateDelete()
                    } finally {
                        deleteOneStatement.release(stmt)
                    }
                }
                // The insert runs after all the deletes and in the same transaction, so a failure
                // in any delete or in the insert rolls back the whole batch.
                insertionAdapter.insert(banners)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    private suspend fun runStatement(
        shared: SharedSQLiteStatement,
        bind: androidx.sqlite.db.SupportSQLiteStatement.() -> Unit,
    ): Int = CoroutinesRoom.execute(database, true) {
        val stmt = shared.acquire()
        // Binding happens before the transaction begins; the caller's bind block decides which
        // value goes to which placeholder.
        stmt.bind()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete().also { database.setTransactionSuccessful() }
        } finally {
            // endTransaction rolls back unless the success mark was set, and the statement is
            // released after it, even when executeUpdateDelete threw, so the next call can reuse
            // it.
            database.endTransaction()
            shared.release(stmt)
        }
    }
}
