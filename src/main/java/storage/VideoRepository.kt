package storage

import java.io.File

/**
 * The file that holds the video editor's saved settings. prepare() makes its folder before a write;
 * clear() deletes the file.
 */
interface VideoRepository {
    fun prepare()

    fun get(): File

    fun exists(): Boolean

    fun clear()
}
