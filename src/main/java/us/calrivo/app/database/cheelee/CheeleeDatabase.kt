/*
 * Declares the abstract Room database that CheeleeDatabase_Impl extends and fills in.
 */
package us.calrivo.app.database.cheelee

import androidx.room.RoomDatabase

abstract class CheeleeDatabase : RoomDatabase()
