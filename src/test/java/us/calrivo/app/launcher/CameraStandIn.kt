package us.calrivo.app.launcher

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.CamcorderProfile
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The phone's cameras, which Robolectric lacks, stood in with Robolectric's own camera shadows: a back camera "0"
 * with a torch and a front camera "1" (ShadowCameraManager), each with the characteristics CameraX's camera2
 * implementation reads, their camcorder profiles, and the H.264/AAC encoders a recording asks for.
 */
object CameraStandIn {
    private val sizes = listOf(Size(1280, 720), Size(640, 480))

    fun install() {
        val context = RuntimeEnvironment.getApplication()
        listOf(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FRONT).forEach { shadowOf(context.packageManager).setSystemFeature(it, true) }
        val cameras = shadowOf(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT).forEach { (id, facing) ->
            cameras.addCamera(id, characteristics(facing))
            sizes.forEach { ShadowCamcorderProfile.addProfile(id.toInt(), quality(it), profile(it)) }
            ShadowCamcorderProfile.addProfile(id.toInt(), CamcorderProfile.QUALITY_HIGH, profile(sizes.first()))
            ShadowCamcorderProfile.addProfile(id.toInt(), CamcorderProfile.QUALITY_LOW, profile(sizes.last()))
        }
        // A recording asks for free room where it writes.
        ShadowStatFs.registerStats(context.cacheDir, 1_000_000, 500_000, 500_000)
        codec(MediaFormat.MIMETYPE_VIDEO_AVC, "c2.standin.avc.encoder")
        codec(MediaFormat.MIMETYPE_AUDIO_AAC, "c2.standin.aac.encoder")
    }

    private fun characteristics(facing: Int) = ShadowCameraCharacteristics.newCameraCharacteristics().also {
        val c = shadowOf(it)
        c.set(CameraCharacteristics.LENS_FACING, facing)
        c.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        c.set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_BACK) 90 else 270)
        c.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1280, 720))
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK)
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(0, 0))
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, Rational(1, 1))
        c.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AE_MODE_ON))
        c.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AF_MODE_OFF))
        c.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AWB_MODE_AUTO))
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 0)
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0)
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0)
        c.set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, intArrayOf(CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF))
        c.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f)
        c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 1f))
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
            // A preview fits the host's small display (320x470) only below 640x480. The map takes the HAL's formats:
            // 0x22 is the private one of previews and encoders, 0x21 the blob of JPEG.
            (sizes + Size(320, 240)).forEach { s -> listOf(0x22, ImageFormat.YUV_420_888, 0x21).forEach { addOutputSize(it, s) } }
        }.build())
    }

    private fun quality(size: Size) = if (size.height == 720) CamcorderProfile.QUALITY_720P else CamcorderProfile.QUALITY_480P

    private fun profile(size: Size) = ShadowCamcorderProfile.createProfile(10, quality(size), 2, 2, 30, 2_000_000,
        size.width, size.height, 3, 2, 128_000, 44_100)

    private fun codec(mime: String, name: String) {
        val video = mime.startsWith("video/")
        val format = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, mime)
            if (video) { setInteger(MediaFormat.KEY_WIDTH, 1920); setInteger(MediaFormat.KEY_HEIGHT, 1080) }
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = if (video) MediaCodecInfo.CodecProfileLevel.AVCProfileHigh else MediaCodecInfo.CodecProfileLevel.AACObjectLC
                    level = if (video) MediaCodecInfo.CodecProfileLevel.AVCLevel41 else 0
                }))
                .apply { if (video) setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)) }.build()).build())
        ShadowMediaCodec.addEncoder(mime, ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
    }
}

/**
 * What Robolectric's ShadowMediaCodec leaves out of the encoders: each codec's own info, the video encoder's persistent
 * input surface and, while a surface-fed encoder runs, a key frame every 33 ms (what the camera's frames would make)
 * through the shadow's own input queue; the end of the input stream is the last buffer.
 */
@Implements(MediaCodec::class)
class ShadowEncoderSurface : ShadowMediaCodec() {
    companion object {
        @JvmStatic @Implementation
        fun native_createPersistentInputSurface(): Surface =
            Class.forName("android.media.MediaCodec\$PersistentSurface").getDeclaredConstructor().apply { isAccessible = true }.newInstance() as Surface
    }

    private lateinit var name: String
    private var fedBySurface = false

    @Implementation
    override fun __constructor__(name: String, nameIsType: Boolean, encoder: Boolean) {
        super.__constructor__(name, nameIsType, encoder)
        this.name = if (!nameIsType) name
            else MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.first { it.isEncoder == encoder && name in it.supportedTypes }.name
    }

    /** The codec's own info (the native part answers none, and MediaCodecList's lookup by name finds the first codec). */
    @Implementation
    fun getOwnCodecInfo(): MediaCodecInfo = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.first { it.name == name }

    private val main = Handler(Looper.getMainLooper())
    private val frame = object : Runnable {
        override fun run() {
            if (queue(MediaCodec.BUFFER_FLAG_KEY_FRAME)) main.postDelayed(this, 33)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun queue(flags: Int): Boolean {
        val free = ShadowMediaCodec::class.java.getDeclaredField("inputBuffersPendingQueuing").apply { isAccessible = true }.get(this) as MutableList<Int>
        val index = synchronized(free) { free.firstOrNull() } ?: return fedBySurface
        val size = if (flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) 0 else 1_000
        getBuffer(true, index)!!.apply { clear(); put(ByteArray(size)); flip() }
        native_queueInputBuffer(index, 0, size, System.nanoTime() / 1000, flags)
        return fedBySurface
    }

    @Implementation
    fun native_setInputSurface(surface: Surface) {
        fedBySurface = true
    }

    @Implementation
    override fun native_start() {
        super.native_start()
        if (fedBySurface) main.post(frame)
    }

    @Implementation
    fun native_signalEndOfInputStream() {
        fedBySurface = false
        main.removeCallbacks(frame)
        main.post { queue(MediaCodec.BUFFER_FLAG_END_OF_STREAM) }
    }
}

/**
 * The preview's SurfaceView, whose holder Robolectric gives no surface: this one has a surface, and a size asked for
 * (CameraX's PreviewView asks for the camera's) is its frame and the size it reports to its callbacks, as a window would.
 */
@Implements(SurfaceView::class)
class ShadowPreviewSurface : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface(SurfaceTexture(0))
        private val frame = Rect()
        override fun getSurface() = surface
        override fun getSurfaceFrame() = frame
        override fun setFixedSize(width: Int, height: Int) {
            frame.set(0, 0, width, height)
            emitSurfaceChanged(PixelFormat.RGBA_8888, width, height)
        }
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
