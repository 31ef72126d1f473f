/*
 * Wipes the app's local data and then kills its own process, while load opens the Android key
 * store under the same mutex, so it cannot run during a wipe. A reset deletes the default master
 * key alias from the key store and removes the main database files and every shared preferences
 * file. It then flushes the cached master key through KeysManager, runs ClearUserDataUseCase and
 * ends the process. If the flush fails, the process exits at once; any other failure is swallowed,
 * and the process is still killed.
 */
package app.domain

import android.content.Context
import android.os.Process
import androidx.security.crypto.MasterKey
import app.data.AppDataRepository
import app.data.KeysManager
import app.usecase.ClearUserDataUseCase
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.security.KeyStore
import kotlin.system.exitProcess
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AppDataRepositoryImpl(
    private val context: Context,
    private val keysManager: KeysManager,
    private val clearUserDataUseCase: ClearUserDataUseCase
) : AppDataRepository {

    companion object {
        private val KEY_ALIAS = MasterKey.DEFAULT_MASTER_KEY_ALIAS

        /**
         * Removes the database together with its -shm and -wal side files, so no shared-memory
         * index or write-ahead log outlives the main file; the results of delete are ignored.
         */
        private fun deleteDatabaseFiles(context: Context) {
            try {
                // The databases directory sits beside filesDir, so its path is built from the
                // parent of filesDir.
                val databaseDir = context.filesDir.parent!! + "/databases"

                val dbPath = "$databaseDir/main_database.db"
                val dbShmPath = "$databaseDir/main_database.db-shm"
                val dbWalPath = "$databaseDir/main_database.db-wal"

                val realFile = File(dbPath)
                val realShmFile = File(dbShmPath)
                val realWalFile = File(dbWalPath)

                realFile.delete()
                realShmFile.delete()
                realWalFile.delete()
            } catch (e: Throwable) {}
        }

        private fun deleteSharedPreferences(context: Context) {
            try {
                val sharedPrefsDir = context.filesDir.parentFile!!.absolutePath + File.separator + "shared_prefs"
                // listFiles returns null when the directory is missing or unreadable, and then
                // nothing is deleted.
                val sharedPrefsFiles = File(sharedPrefsDir).listFiles()
                if (sharedPrefsFiles != null) {
                    for (file in sharedPrefsFiles) {
                        file.delete()
                    }
                }
            } catch (e: Throwable) {

            }
        }
    }

    private val mutex = Mutex()
    /**
     * Set just before the process is killed, so a reset that was waiting on the mutex returns
     * without wiping a second time.
     */
    private var killRequested = false

    /** Waits for a reset in progress, then opens the key store the encrypted storage reads from. */
    override suspend fun load() {
        withContext(Dispatchers.IO) {
            mutex.withLock { KeyStore.getInstance("AndroidKeyStore").load(null) }
        }
    }

    override suspend fun resetAppData() {
        withContext(Dispatchers.IO) {
            return@withContext mutex.withLock {
                if (killRequested) {
                    return@withLock
                }

                // Protect from sudden fails
                try {
                    // Delete key alias and all data
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    keyStore.load(null)
                    keyStore.deleteEntry(KEY_ALIAS)

                    deleteDatabaseFiles(context)

                    // Delete sharedPreferences
                    deleteSharedPreferences(context)

                    // Release master key cache
                    try {
                        keysManager.flushMasterKey()
                    } catch (e: Throwable) {
                        println("Something went wrong with master key flushing! exit...")
                        exitProcess(0)
                    }

                    clearUserDataUseCase()
                } catch (e: Throwable) { }

                killRequested = true
                Process.killProcess(Process.myPid())
            }
        }
    }

}
