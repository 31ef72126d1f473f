package app.di2

import about.sideeffect.SendLogsSideEffect
import androidx.room.Room
import app.menu.MenuReducer
import database.config.DatabaseConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile2.ProfileUpdateDependencies
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class Function2Lambda(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The menu's reducer, the Function2 its ActionDispatcher applies (app.di2.CommonFeedItemElementKt case 0).
        0 -> scope.get<MenuReducer>()
        7 -> SendLogsSideEffect(scope.get(), scope.get(), scope.get())
        // The app's Room database ("main_database.db", the file app.domain.AppDataRepositoryImpl deletes),
        // with the migrations of its DatabaseConfig.
        12 -> {
            val config = scope.get<DatabaseConfig<CalrivoDatabase>>()
            Room.databaseBuilder(config.context, CalrivoDatabase::class.java, "main_database.db")
                .addMigrations(*config.migrations.get().toTypedArray())
                .build()
        }
        16 -> ProfileUpdateDependencies(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
