/*
 * Room access to cache_assistant rows, each one read, replaced or deleted by its type.
 */
package app.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CacheAssistantDao {
    /**
     * A row with the same type is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: CacheAssistantDbEntity)

    @Query("DELETE FROM cache_assistant WHERE type = :type")
    suspend fun deleteByType(type: String)

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM cache_assistant WHERE type = :type LIMIT 1")
    suspend fun getByType(type: String): CacheAssistantDbEntity?
}
