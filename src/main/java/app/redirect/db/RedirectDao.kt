/*
 * Room access to stored redirect clicks, scoped by user id. It inserts rows, lists a user's rows
 * and deletes some of them by id.
 */
package app.redirect.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RedirectDao {
    /**
     * A row with the same id and user_id replaces the earlier one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: RedirectEntity)

    @Query("SELECT * FROM redirect WHERE user_id = :userId")
    suspend fun getByUserId(userId: String): List<RedirectEntity>

    @Query("DELETE FROM redirect WHERE user_id = :userId AND id IN (:ids)")
    suspend fun deleteByIds(userId: String, ids: List<String>)
}
