package mediastorage

import android.content.Context
import java.io.File
import timer.ValueHolder

/**
 * Where media is kept while it is being prepared (app.di3.ModuleDefinition kind 19): the directory
 * registered as "tempMediaDir", which the upload worker empties once a post is done.
 */
class MediaTempStorage(val context: Context, val directory: ValueHolder<File>)
