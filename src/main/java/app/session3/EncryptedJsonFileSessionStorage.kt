/*
 * Persists one session as encrypted JSON in a fixed file under the files directory, keeping an
 * in-memory copy. handle serves the cached session or reads and decrypts the file. process
 * rewrites the file and updates the cache only on success. run deletes the file and clears the
 * cache. Read and write failures are logged, never thrown.
 */
package app.session3

import app.logging.Logger2
import app.repository.api.ActionHandler
import app.session.SessionEntity
import java.io.File
import serialization.json.JsonConverter
import timer.ValueHolder
import us.calrivo.network.Session

class EncryptedJsonFileSessionStorage(
    val filesDir: ValueHolder<File>,
    val encryptedFileFactory: EncryptedFileFactory,
    val sessionEntityToControllerMapper: SessionEntityToControllerMapper,
    val sessionControllerToEntityMapper: HeaderBinding,
    val jsonSerializer: JsonConverter,
    val errorLog: Logger2
) : ActionHandler {

    private companion object {
        const val fileName = "sampleapp.session_v2.crypto"
    }

    /**
     * Last session read or written; null means the file must be consulted.
     */
    var cachedSession: SessionEntity? = null

    override fun run() {
        try {
            File(filesDir.get(), fileName).delete()
        } catch (e: SecurityException) {
            errorLog.log(e)
        }
        // Cleared even when deletion failed, so the next handle rereads the file.
        cachedSession = null
    }

    /**
     * A missing or unreadable file leaves the cache null, so later calls read the file again.
     */
    override suspend fun handle(): List<SessionEntity> {
        val cached = cachedSession
        return if (cached != null) listOf(cached) else {
            val session = readSessionFromFile()
            cachedSession = session
            if (session != null) listOf(session) else emptyList<SessionEntity>()
        }
    }

    override suspend fun process(session: SessionEntity) {
        create(session)
    }

    suspend fun create(session: SessionEntity) {
        // The old file is deleted first because EncryptedFile will not open output over an
        // existing file.
        runCatching { File(filesDir.get(), fileName).also(File::delete).let { encryptedFileFactory.create(it) } }
            .mapCatching { encryptedFile ->
                val encode = jsonSerializer.encode(
                    Session::class,
                    sessionEntityToControllerMapper.save(session)
                )
                val bytes: ByteArray = encode.toByteArray()
                encryptedFile.openFileOutput()
                    .use {
                        it.write(bytes)
                        it.flush()
                    }
            }
            .onSuccess { cachedSession = session }
            .onFailure { errorLog.log(it) }
    }

    suspend fun readSessionFromFile(): SessionEntity? {
        val file = File(filesDir.get(), fileName)
        // Decrypt or decode errors return null, as if no session were stored.
        return if (file.exists()) {
            try {
                encryptedFileFactory
                    .create(file = file)
                    .openFileInput()
                    .use {
                        jsonSerializer
                            .decode(Session::class, it.readBytes().toString(Charsets.UTF_8))
                            ?.let(sessionControllerToEntityMapper::save)
                    }
            } catch (e: Throwable) {
                errorLog.log(e)
                null
            }
        } else {
            null
        }
    }
}
