/*
 * Keeps one DeviceInfo as encrypted UTF-8 JSON in a fixed file under the files directory, with an
 * in-memory copy in front of it. fetch serves the copy, otherwise decodes the file and stores what
 * it read. transform replaces the file and refreshes the copy. Failures are logged and never
 * thrown.
 */
package deviceinfo.storage

import app.logging.Logger2
import app.mapping.toModel
import app.mapping.toRequest
import app.source.DataSource
import app.session3.EncryptedFileFactory
import device.DeviceInfo
import serialization.json.JsonConverter
import timer.ValueHolder
import us.calrivo.network.request.DeviceInfoRequest
import java.io.File
import java.nio.charset.StandardCharsets

internal class EncryptedDeviceInfoStorage(
    private val filesDir: ValueHolder<File>,
    private val encryptedFileFactory: EncryptedFileFactory,
    private val jsonSerializer: JsonConverter,
    private val errorLog: Logger2
) : DataSource {
    private var cachedInfo: DeviceInfo? = null

    override suspend fun fetch(): DeviceInfo? {
        var deviceInfo = cachedInfo

        if (deviceInfo != null) {
            return deviceInfo
        }

        deviceInfo = readDeviceInfoFromFile()
        // A null result leaves the cache empty, so each later fetch reads the file again until one
        // succeeds or transform stores a value.
        cachedInfo = deviceInfo

        return deviceInfo
    }

    override suspend fun transform(info: DeviceInfo) {
        try {
            val file = File(filesDir.get(), DEVICE_INFO_FILE_NAME_V3)
            // The old file is removed before writing, so a failed write leaves no stored info on
            // disk while cachedInfo keeps its earlier value.
            file.delete()
            val encryptedFile = encryptedFileFactory.create(file)
            val infoString = jsonSerializer.encode(DeviceInfoRequest::class, info.toRequest())

            encryptedFile.openFileOutput().use { outputStream ->
                outputStream.write(infoString.toByteArray(StandardCharsets.UTF_8))
                outputStream.flush()
            }
            // Set only after the stream is written and closed, so the cache never holds info that
            // failed to be saved.
            cachedInfo = info
        } catch (error: Throwable) {
            errorLog.log(error)
        }
    }

    private suspend fun readDeviceInfoFromFile(): DeviceInfo? {
        val file = File(filesDir.get(), DEVICE_INFO_FILE_NAME_V3)

        return if (file.exists()) {
            try {
                val encryptedFile = encryptedFileFactory.create(file)
                encryptedFile.openFileInput().use { inputStream ->
                    val infoString = String(inputStream.readBytes(), Charsets.UTF_8)
                    jsonSerializer.decode(DeviceInfoRequest::class, infoString).toModel()
                }
            } catch (error: Throwable) {
                errorLog.log(error)
                // Decryption, read or JSON errors give the same null as a missing file.
                null
            }
        } else {
            null
        }
    }

    private companion object {
        const val DEVICE_INFO_FILE_NAME_V3 = "calrivo.device_v3.crypto"
    }
}
