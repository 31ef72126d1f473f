/*
 * Supplies the Room migrations for database versions 1 to 8. Two entries start at 1 and 2 and both
 * end at 3, so either old version goes straight to 3; from 3 on, each migration moves one version.
 * Room picks the path by start and end version, not by list position.
 */
package app.module.registry

import database.migrations.Migration1To3
import database.migrations.Migration2To3
import database.migrations.Migration3To4
import database.migrations.Migration4To5
import database.migrations.Migration5To6
import database.migrations.Migration6To7
import database.migrations.Migration7To8
import androidx.room.migration.Migration as SchemaMigration

import database.config.MigrationProvider

class ModuleListProvider : MigrationProvider {
    val firstItem = Migration1To3(1, 3)

    val secondItem = Migration2To3(2, 3)

    val thirdItem = Migration3To4(3, 4)

    val fourthItem = Migration4To5(4, 5)

    val fifthItem = Migration5To6(5, 6)

    val sixthItem = Migration6To7(6, 7)

    val seventhItem = Migration7To8(7, 8)

    override fun get(): List<SchemaMigration> =
        listOf(
            firstItem,
            secondItem,
            thirdItem,
            fourthItem,
            fifthItem,
            sixthItem,
            seventhItem,
        )
}
