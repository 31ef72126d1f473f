package video.cache

import android.content.Context
import analytics2.VideoPreviewCache
import app.repository.api.RepositoryList
import java.io.File

class ImagePreloader(val context: Context) : VideoPreviewCache {

    override fun preload(imageUrls: RepositoryList<String>) {
        // Each URL is requested as a File on its own, filling the disk cache before display.
        imageUrls.forEach { url ->
            val request = com.bumptech.glide.b_2.c(context).d(File::class.java)
                .a(com.bumptech.glide.j_2.D).D(url)
            val target = n6.d_2<File>()
            request.C(target, target, request, r6.e_2.b)
        }
    }

}
