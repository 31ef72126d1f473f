/*
 * Groups the Android context, passphrase provider and migration source used to configure one Room
 * database type.
 */
package database.config

import android.content.Context
import androidx.room.RoomDatabase

class DatabaseConfig<T: RoomDatabase>(
    val context: Context,
    val databasePassphraseProvider: DatabasePassphraseProvider,
    val migrations: MigrationProvider
)
