/*
 * Supplies the Room migrations to apply, as one list from get.
 */
package database.config

import androidx.room.migration.Migration

interface MigrationProvider {
    fun get(): List<Migration>
}
