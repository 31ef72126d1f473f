/*
 * Room row for cache_assistant: one cached string payload per type, with the instant it was
 * fetched.
 */
package app.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

@Entity(tableName = "cache_assistant")
data class CacheAssistantDbEntity(
    @PrimaryKey
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "data")
    val data: String,
    @ColumnInfo(name = "fetched_at")
    val fetchedAt: Instant,
)
