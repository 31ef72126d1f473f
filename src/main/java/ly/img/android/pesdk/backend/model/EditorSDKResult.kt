package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The editor's answer to its caller, carried by an [Intent] (the activity result or a broadcast):
 * the [status], the product, the source and result uris and a dump of the session's settings.
 */
class EditorSDKResult(val intent: Intent) {

    enum class Status {
        /** The editor was left without a result file. */
        CANCELED,

        /** The editor was closed with the settings only; no file was written. */
        DONE_WITHOUT_EXPORT,

        /** The export has started (sent to a broadcast receiver, the activity result waits for the end). */
        EXPORT_STARTED,

        /** The export has written its result file. */
        EXPORT_DONE,
    }

    val status: Status
        get() = intent.getStringExtra(EXTRA_STATUS)?.let { Status.valueOf(it) } ?: Status.CANCELED

    val product: IMGLYProduct?
        get() = intent.getStringExtra(EXTRA_PRODUCT)?.let { IMGLYProduct.valueOf(it) }

    val sourceUri: Uri?
        get() = intent.getParcelableExtra(EXTRA_SOURCE_URI)

    val resultUri: Uri?
        get() = intent.getParcelableExtra(EXTRA_RESULT_URI)

    val settingsList: SettingsList?
        get() = intent.getParcelableExtra(EXTRA_SETTINGS_LIST)

    /** Writes a result of [status] into a fresh [intent]. */
    class Builder(val status: Status) {
        val intent: Intent = Intent().putExtra(EXTRA_STATUS, status.name)

        fun setProduct(product: IMGLYProduct): Builder = apply { intent.putExtra(EXTRA_PRODUCT, product.name) }

        fun setSourceUri(uri: Uri?): Builder = apply { intent.putExtra(EXTRA_SOURCE_URI, uri) }

        fun setResultUri(uri: Uri?): Builder = apply { intent.putExtra(EXTRA_RESULT_URI, uri) }

        fun setSettingsList(settingsList: SettingsList): Builder = apply { intent.putExtra(EXTRA_SETTINGS_LIST, settingsList) }

        fun build(): EditorSDKResult = EditorSDKResult(intent)
    }

    companion object {
        const val EXTRA_STATUS = "EditorSDKResult.STATUS"
        const val EXTRA_PRODUCT = "EditorSDKResult.PRODUCT"
        const val EXTRA_SOURCE_URI = "EditorSDKResult.SOURCE_URI"
        const val EXTRA_RESULT_URI = "EditorSDKResult.RESULT_URI"
        const val EXTRA_SETTINGS_LIST = "EditorSDKResult.SETTINGS_LIST"
    }
}
