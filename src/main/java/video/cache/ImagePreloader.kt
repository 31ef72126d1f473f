package video.cache

import android.content.Context
import analytics2.VideoPreviewCache
import app.repository.api.RepositoryList
import java.io.File

class ImagePreloader(val context: Context) : VideoPreviewCache {

    override fun preload(imageUrls: RepositoryList<String>) {
        // Each URL is requested as a File on its own, filling the disk cache before display.
        imageUrls.forEach { url ->
            // downloadOnly loads the source file into the disk cache only, at low priority.
            val request = com.bumptech.glide.Glide.with(context).downloadOnly().load(url)
            // submit starts the load without a view; the returned future is not awaited.
            request.submit()
        }
    }

}
