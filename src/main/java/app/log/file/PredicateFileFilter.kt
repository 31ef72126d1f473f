/*
 * Adapts a Kotlin (File) -> Boolean predicate to java.io.FileFilter for File.listFiles.
 */
package app.log.file

import java.io.File
import java.io.FileFilter

class PredicateFileFilter(
    val predicate: (File) -> Boolean
) : FileFilter
{
    override fun accept(f: File?): Boolean
    {
        return predicate(f!!)
    }
}
