/*
 * Runs one Camera2 camera for a frame pipeline. openCamera picks a lens by facing,
 * applyCharacteristics derives preview size, zoom, metering and fps data, and the device state
 * callback then builds a capture session whose only output is an ImageReader. Each frame goes to
 * ImageListener, which rebases its timestamp, may run a native plane correction, passes it to the
 * FrameSink and reports a frame count each second. Request building snapshots the shared mutable
 * fields, and submitRequest sends the result to the current session. The reader format is RGBA or
 * YUV; when RGBA is refused, the code switches to YUV, stores that in shared preferences, and the
 * fallback listener reopens the camera.
 */
package com.fenriro.android.sdk.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.params.CameraOrientation;
import com.fenriro.sdk.core.params.FullImageDataParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import device.DeviceMatcher;
import cameracore.CameraConfig;
import cameracore.CameraController;
import cameracore.CameraEventHandler;
import cameracore.CameraEvents;
import cameracore.PreviewSizeChecker;
import cameracore.SessionCallback;
import cameracore.TimestampListener;

import frames.FrameSink;

/**
 * Most state is public and is changed from camera callbacks, the background handler and callers.
 * openCamera does nothing while a device is held or opening, so releaseCamera must run before the
 * camera can be opened again.
 */
public class Camera2 implements CameraController {

    static {
        // Runs when the class initialises, so the native methods below can resolve; if the library
        // is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("native-camera-sdk");
    }

    public static final Size FULL_HD_SIZE = new Size(1920, 1080);
    public static final Size HD_SIZE = new Size(1280, 720);
    public static final Size VGA_SIZE = new Size(640, 480);
    /**
     * Only the constructor compares against this size: a requested 360x640 maps to VGA instead of
     * a swapped 640x360.
     */
    public static final Size SMALL_SIZE = new Size(640, 360);

    /**
     * Once AE and AF have both converged, PreviewCaptureCallback waits longer than this (3 s)
     * before it sends its one-off request.
     */
    public static final long aeStableTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(3 * 1000L);
    /**
     * PreviewCaptureCallback sends its request once more than this (6 s) has passed since the
     * first result, or since convergence, even if convergence has not lasted.
     */
    public static final long forcedFocusTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(6 * 1000L);

    /**
     * Orders sizes by pixel area; applyCharacteristics uses it to pick the largest JPEG size.
     */
    public static final AreaComparator AREA_COMPARATOR = new AreaComparator();

    public final Context context;
    public final CameraManager cameraManager;
    public final CameraEvents eventHandler;
    public final TimestampListener timestampListener;
    public final FrameSink frameSink;
    public final HardwareClass hardwareClass;
    /**
     * Called when frame processing or a capture fails. It only acts while the format is RGBA, so
     * once YUV is in use, further calls do nothing and the camera is not reopened in a loop. It
     * stores YUV, tears everything down and reopens with the last requested facing, whose open
     * callback builds a new session with a YUV reader.
     */
    public final FormatFallbackListener formatFallbackListener = new FormatFallbackListener() {
        @Override
        public void onFormatUnsupported() {
            if (imageFormat == PixelFormat.RGBA_8888) {
                imageFormat = ImageFormat.YUV_420_888;
                saveCameraFormat(ImageFormat.YUV_420_888);
                releaseCamera();
                openCamera(facing);
            }
        }
    };
    /**
     * The no-argument constructor binds it to the Looper of the constructing thread, so device,
     * session and capture callbacks passed this handler run there.
     */
    public final Handler backgroundHandler;

    /**
     * Static, so every instance in the process shares the reader format; after the constructor
     * runs it holds PixelFormat.RGBA_8888 or ImageFormat.YUV_420_888.
     */
    public static int imageFormat;
    /**
     * Width and height are swapped relative to the constructor argument; the constructor shows a
     * worked case.
     */
    public final Size preferredSize;
    public final boolean isXiaomi;
    public CameraCaptureSession captureSession;

    /**
     * True from just before CameraManager.openCamera until the device is released or fails.
     * onOpened closes any device that arrives while this is false, for example after
     * releaseCamera.
     */
    public boolean isOpening;
    public ImageReader imageReader;
    public ImageReader imageReaderAlt;

    public CameraDevice cameraDevice;

    /**
     * Set by applyCharacteristics; createPreviewSession refuses to run while it is null.
     */
    public Size previewSize;
    /**
     * Starts at full HD; applyCharacteristics replaces it with the largest JPEG size under its
     * pixel limit.
     */
    public Size pictureSize = FULL_HD_SIZE;

    /**
     * Read each time a request is built; when true, the request gets torch flash mode.
     */
    public boolean flashOn;

    /**
     * The last facing passed to openCamera, including NONE; the format fallback reopens with it.
     */
    public Facing facing = Facing.BACK;

    public CameraOrientation cameraOrientation;
    public boolean isFrontFacing;
    /**
     * Holds the Configuration.orientation value captured in openCamera, not degrees; ImageListener
     * turns 2 (landscape) into a 90 degree rotation.
     */
    public int displayOrientation;
    /**
     * Comes from CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES of the last camera passed to
     * applyCharacteristics, and is null when that camera reports none.
     */
    public Range<Integer>[] fpsRanges;
    public CameraFpsMode fpsMode;
    /**
     * Shared with every ImageListener and filled in by the constructor, openCamera and
     * createPreviewSession; sendCameraInfo reports its text form.
     */
    public final CameraUtils.CameraInfo cameraInfo = new CameraUtils.CameraInfo();
    public Rect activeArraySize;
    /**
     * Digital-zoom crop derived from zoom, maxZoom and activeArraySize; when null, requests carry
     * no crop.
     */
    public Rect cropRegion;
    public Float maxZoom;
    /**
     * While true, PreviewCaptureCallback never sends its request.
     */
    public boolean isPaused;

    public boolean aeRegionsSupported;
    public boolean afRegionsSupported;
    /**
     * Metering region in sensor coordinates, applied to AE or AF only where the matching support
     * flag is set; PreviewCaptureCallback clears it before sending its request.
     */
    public Rect meteringRect;
    /**
     * Requested zoom factor; applyCharacteristics turns it into cropRegion, and a value of 1 or
     * less means no crop.
     */
    public Float zoom;

    /**
     * Device lifecycle callbacks, delivered on backgroundHandler; every path that loses the device
     * goes through releaseDevice, which clears cameraDevice only for the matching device.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull final CameraDevice camera) {
            // The open was cancelled before the device arrived (releaseCamera cleared isOpening),
            // so the device is closed at once instead of kept.
            if (!isOpening) {
                camera.close();
                return;
            }
            // Stored before the session is built, because createPreviewSession reads it.
            cameraDevice = camera;
            ((CameraEventHandler) eventHandler).setCameraOpen(true);
            try {
                // Applies the characteristics of the opened id so that previewSize and orientation
                // are set before createPreviewSession needs them. A CameraAccessException here is
                // only logged, which leaves the device open with no session.
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera.getId());
                applyCharacteristics(characteristics);
                createPreviewSession(Camera2.this);
            } catch (CameraAccessException e) {
                Log.w("CameraFenriro", "Cannot read camera characteristics", e);
            }
        }

        @Override
        public void onDisconnected(@NonNull final CameraDevice camera) {
            // No device recorded yet means the failure hit a pending open. The flag is reset here
            // because releaseDevice only resets it for the current device, and openCamera could
            // not retry otherwise.
            if (cameraDevice == null) {
                isOpening = false;
            }
            releaseDevice(Camera2.this, camera);
        }

        @Override
        public void onClosed(@NonNull final CameraDevice camera) {
            releaseDevice(Camera2.this, camera);
        }

        @Override
        public void onError(@NonNull final CameraDevice camera, final int error) {
            if (cameraDevice == null) {
                isOpening = false;
            }
            releaseDevice(Camera2.this, camera);

            // After the device is released, the error is reported as message 1 with a text.
            final CameraEventHandler handler = (CameraEventHandler) eventHandler;
            handler.sendMessage(handler.obtainMessage(1,
                    "Cannot open camera due to some reason"
            ));
        }
    };

    /**
     * Attached to the request PreviewCaptureCallback sends, so any failed capture of that request
     * starts the RGBA-to-YUV fallback.
     */
    public CameraCaptureSession.CaptureCallback failureCallback = new FailureCallback();

    // Rebuilds the preview session once the submitted capture has completed
    public CameraCaptureSession.CaptureCallback sessionRestartCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            createPreviewSession(Camera2.this);
        }
    };

    /**
     * eventHandler must be a CameraEventHandler, because it is cast for messaging. Besides storing
     * its collaborators, the constructor picks the preferred preview size, the reader format and
     * the front and back camera ids, and writes a text report of every camera's capabilities into
     * cameraInfo.
     */
    public Camera2(final CameraEvents eventHandler,
                   final TimestampListener timestampListener,
                   final Context context,
                   final FrameSink frameSink,
                   final Size previewSize,
                   final HardwareClass hardwareClass,
                   final CameraConfig cameraConfig,
                   final CameraFpsMode fpsMode) {
        this.context = context;
        this.frameSink = frameSink;
        this.hardwareClass = hardwareClass;
        cameraInfo.hardwareClass = hardwareClass;

        // A requested 360x640 maps to VGA 640x480; any other size has its sides swapped, so
        // 720x1280 becomes 1280x720.
        if (previewSize.getWidth() == SMALL_SIZE.getHeight() && previewSize.getHeight() == SMALL_SIZE.getWidth()) {
            this.preferredSize = VGA_SIZE;
        } else {
            this.preferredSize = new Size(previewSize.getHeight(), previewSize.getWidth());
        }

        // A match here later turns on the native plane correction in ImageListener.
        this.isXiaomi = DeviceMatcher.matchesDevice("xiaomi");
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        this.eventHandler = eventHandler;
        this.timestampListener = timestampListener;
        this.backgroundHandler = new Handler();

        final CameraEventHandler handler = (CameraEventHandler) eventHandler;
        // Message 2 is sent and the camera is marked closed before any open is tried;
        // releaseCamera sends the same message.
        handler.sendMessage(handler.obtainMessage(2));
        handler.setCameraOpen(false);

        // The matched device family always uses YUV. Other devices read the stored format,
        // defaulting to RGBA, and any stored value other than RGBA or YUV is replaced by RGBA.
        if (DeviceMatcher.matchesDevice("samsung")) {
            imageFormat = ImageFormat.YUV_420_888;
        } else {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            imageFormat = sharedPreferences.getInt(getPreferenceKey(context), PixelFormat.RGBA_8888);
            if (imageFormat != PixelFormat.RGBA_8888 && imageFormat != ImageFormat.YUV_420_888) {
                imageFormat = PixelFormat.RGBA_8888;
            }
        }
        CameraUtils.readerFormatName(imageFormat);


        this.fpsMode = fpsMode;
        try {
            // A CameraAccessException anywhere in this block skips the rest, which leaves
            // capabilities and displaySize unset.
            final String[] cameraIds = this.cameraManager.getCameraIdList();
            cameraInfo.cameraIds = cameraIds;
            cameraInfo.frontCameraId = CameraUtils.findCameraId(cameraManager, cameraIds, Facing.FRONT);
            // Uses the facing field, which is BACK at construction time.
            cameraInfo.backCameraId = CameraUtils.findCameraId(cameraManager, cameraIds, facing);

            // Per camera, builds lines of text with facing, sensor orientation, fields of view, AE
            // region count, max zoom, fps ranges, and the stream map's formats and sizes.
            StringBuilder log = new StringBuilder();
            for (String cameraId : cameraIds) {
                String fpsRange = Optional.ofNullable(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES))
                        .map(Arrays::toString)
                        .orElse(null);

                log.append("\n\n camera id = [");
                log.append(cameraId)
                        .append(", ")
                        .append(Optional.ofNullable(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING))
                                        .map(it -> {
                                            return switch (it) {
                                                case CameraCharacteristics.LENS_FACING_FRONT -> "LENS_FACING_FRONT";
                                                case CameraCharacteristics.LENS_FACING_BACK -> "LENS_FACING_BACK";
                                                case CameraCharacteristics.LENS_FACING_EXTERNAL -> "LENS_FACING_EXTERNAL";
                                                // Unknown facing values are printed raw, so new
                                                // constants still appear in the report.
                                                default -> "UNKNOWN_FACING = " + it;
                                            };
                                        })
                                .orElse("UNKNOWN_FACING = null")
                        );
                log.append("]");

                var orientation = Optional.ofNullable(
                        cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION)
                ).map(Object::toString).orElse(null);
                if (TextUtils.isEmpty(orientation)) {
                    log.append("\n+ sensor orientation = null");
                } else {
                    log.append("\n+ sensor orientation = ").append(orientation);
                }

                String fovs = CameraUtils.describeFov(cameraManager, cameraId);
                if (TextUtils.isEmpty(fovs)) {
                    log.append("\n- can't get FoVs ");
                } else {
                    log.append("\n+ FoVs = ").append(fovs);
                }

                // A missing AE region count is reported as 0, and a missing max zoom as 1.0.
                int aeRegions = Optional.ofNullable(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)).orElse(0);
                log.append("\n+ Max AutoExposure Regions = ").append(aeRegions);

                float zoom = Optional.ofNullable(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)).orElse(1.0f);
                log.append("\n+ Max Zoom = ").append(zoom);

                if (TextUtils.isEmpty(fpsRange)) {
                    log.append("\n- does not support fps ranges");
                } else {
                    log.append("\n+ fps ranges = ")
                            .append(fpsRange);
                }
                log.append("\n+ input formats = ")
                        .append(
                                CameraUtils.formatIntArray(
                                        cameraManager
                                                .getCameraCharacteristics(cameraId)
                                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                                .getInputFormats()
                                )
                        );
                log.append("\n+ output formats = ")
                        .append(
                                CameraUtils.formatIntArray(
                                        cameraManager
                                                .getCameraCharacteristics(cameraId)
                                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                                .getOutputFormats()
                                )
                        );
                log.append("\n+ output size for ImageReader = ")
                        .append(
                                CameraUtils.formatSizes(
                                        cameraManager
                                                .getCameraCharacteristics(cameraId)
                                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                                .getOutputSizes(ImageReader.class)
                                )
                        );
                // One line per output format, listing the sizes the stream map offers for it.
                for (int format : cameraManager
                        .getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputFormats()) {
                    log.append("\n+ output sizes by ")
                            .append(CameraUtils.formatName(format))
                            .append(" = ")
                            .append(
                                    CameraUtils.formatSizes(
                                            cameraManager
                                                    .getCameraCharacteristics(cameraId)
                                                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                                    .getOutputSizes(format)
                                    )
                            );
                }
            }
            cameraInfo.capabilities = log.toString();
            // Display size in pixels for the current configuration, kept for the info report.
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            cameraInfo.displaySize = new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (CameraAccessException e) {
            Log.w("CameraFenriro", "Cannot get camera info!");
        }
    }

    /**
     * Needs a known previewSize, a supported hardware class and an open cameraDevice. It replaces
     * the ImageReader, wires a new ImageListener and asks the device for a session on the reader's
     * surface; SessionCallback handles the outcome. Camera info is sent only when every step
     * succeeds.
     */
    public static void createPreviewSession(final Camera2 instance) {
        if (instance.previewSize == null) {
            Log.e("CameraFenriro", "Cannot create camera preview session. 'preview size' is unknown!");
            return;
        }
        if (instance.hardwareClass == HardwareClass.PERF_C0_NOT_SUPPORTED) {
            Log.e("CameraFenriro", "Cannot create camera preview session. Device is not supported!");
            return;
        }

        try {
            // The previous reader is closed before a new one is made for the new session.
            if (instance.imageReader != null) {
                instance.imageReader.close();
            }
            try {
                // The reader holds at most 3 images; the listener uses acquireLatestImage, so
                // older queued frames are dropped instead of piling up.
                instance.imageReader = ImageReader.newInstance(
                        instance.previewSize.getWidth(),
                        instance.previewSize.getHeight(),
                        imageFormat,
                        3);
            } catch (UnsupportedOperationException e) {
                // The device refused this format for the reader: switch the shared format to YUV,
                // store it and retry once. A second failure goes to the outer catch.
                imageFormat = ImageFormat.YUV_420_888;
                instance.saveCameraFormat(imageFormat);
                instance.imageReader = ImageReader.newInstance(
                        instance.previewSize.getWidth(),
                        instance.previewSize.getHeight(),
                        imageFormat,
                        3);
            }
            instance.cameraInfo.imageFormatName = CameraUtils.readerFormatName(imageFormat);
            instance.cameraInfo.previewSize = instance.previewSize;

            // The listener copies orientation, facing and displayOrientation now, so later changes
            // to these fields reach frames only after the next session is built.
            final ImageListener listener = new ImageListener(
                    instance.cameraInfo,
                    instance.timestampListener,
                    instance.eventHandler,
                    instance.isXiaomi,
                    instance.cameraOrientation,
                    instance.isFrontFacing,
                    instance.displayOrientation,
                    instance.formatFallbackListener,
                    instance.frameSink,
                    instance.previewSize
            );

            // With a null handler, ImageReader delivers on the calling thread's Looper.
            instance.imageReader.setOnImageAvailableListener(listener, null);

            instance.cameraDevice.createCaptureSession(
                    Collections.singletonList(instance.imageReader.getSurface()),
                    new SessionCallback(instance),
                    instance.backgroundHandler
            );
        } catch (Exception exc) {
            // The failure is logged and reported as message 1, and no camera info is sent.
            Log.e("CameraFenriro", "Cannot create camera preview session", exc);
            final CameraEventHandler handler = (CameraEventHandler) instance.eventHandler;
            handler.sendMessage(handler.obtainMessage(1, "Cannot create camera preview session."));
            return;
        }
        instance.sendCameraInfo();
    }

    /**
     * Always closes the given device, but clears state only when it is the current one, so a late
     * callback from an older device cannot reset a newer device's state.
     */
    public static void releaseDevice(final Camera2 instance, CameraDevice camera) {
        camera.close();
        if (instance.cameraDevice == camera) {
            ((CameraEventHandler) instance.eventHandler).setCameraOpen(false);
            instance.cameraDevice = null;
            instance.isOpening = false;
        }
    }

    /**
     * ADAPTIVE picks the range with the highest upper bound and breaks ties by the lowest lower
     * bound. Example with [15,30],[30,30],[7,30],[24,24]: start at [15,30]; [30,30] has the same
     * top but a higher floor, so it is skipped; [7,30] has a lower floor and is taken; [24,24] has
     * a lower top and is skipped; the result is [7,30]. ADAPTIVE needs at least one range. FIXED
     * returns 30..30 whatever the camera lists.
     */
    public static Range<Integer> selectFpsRange(final Range<Integer>[] ranges, final CameraFpsMode fpsMode) {
        switch(fpsMode) {
            case ADAPTIVE:
                Range<Integer> maxFpsRange = ranges[0];
                for (final Range<Integer> range : ranges) {
                    if (maxFpsRange.getUpper() < range.getUpper()
                        || (maxFpsRange.getUpper().equals(range.getUpper()) && maxFpsRange.getLower() > range.getLower())) {
                        maxFpsRange = range;
                    }
                }
                return maxFpsRange;
            case FIXED:
                return Range.create(30, 30);
            default:
                throw new IllegalArgumentException("Not supported mode: " + fpsMode);
        }
    }

    /**
     * Per-session frame handler: it rebases timestamps, may correct planes natively, forwards
     * frames and counts them per second. createPreviewSession makes a new one for every session,
     * so its counters start fresh.
     */
    public static final class ImageListener implements ImageReader.OnImageAvailableListener {
        public final CameraUtils.CameraInfo info;
        public final TimestampListener timestampSink;
        public final FormatFallbackListener fallbackListener;
        public final FrameSink frameSink;
        public final CameraEvents messageHandler;
        public final boolean needsBufferFix;
        public final CameraOrientation sensorOrientation;
        public final boolean isFrontFacing;
        public final int rotationDegrees;
        /**
         * Cleared after the first callback, whether or not that callback had an image.
         */
        public boolean isFirstFrame = true;
        /**
         * Offset from the sensor timestamp base to System.nanoTime, fixed on the first frame; zero
         * means it is not yet computed, so a computed zero is computed again on the next frame.
         */
        public long timeOffsetNanos;
        /**
         * Second of the minute (0 to 59) of the last count report; frameCount holds the frames
         * since then.
         */
        public int lastSecond;
        public int frameCount;

        public ImageListener(final CameraUtils.CameraInfo info,
                             final TimestampListener timestampSink,
                             final CameraEvents messageHandler,
                             final boolean isXiaomi,
                             final CameraOrientation sensorOrientation,
                             final boolean isFrontFacing,
                             final int rotationDegrees,
                             final FormatFallbackListener fallbackListener,
                             final FrameSink frameSink,
                             final Size previewSize) {
            this.info = info;
            this.timestampSink = timestampSink;
            this.messageHandler = messageHandler;
            this.needsBufferFix = isXiaomi;
            this.sensorOrientation = sensorOrientation;
            this.isFrontFacing = isFrontFacing;
            this.rotationDegrees = rotationDegrees;
            this.fallbackListener = fallbackListener;
            this.frameSink = frameSink;
        }

        @Override
        public void onImageAvailable(final ImageReader reader) {
            // Both clocks are read on entry, before any frame work; they are only used to derive
            // the offset on the first frame.
            long nanoTime = System.nanoTime();
            long currentTime = SystemClock.elapsedRealtimeNanos();
            Trace.beginSection("CameraThreadIteration");
            boolean frameFailed = false;
            // try-with-resources closes the image when the block ends, so the sink must finish
            // with it inside onFrame. acquireLatestImage discards any older queued images.
            try (Image image = reader.acquireLatestImage()) {
                if (image != null) {
                    // First frame only: stores an ImageHolder for the image in the shared
                    // cameraInfo, then sends the info text as message 10 followed by message 13.
                    if (isFirstFrame) {
                        this.info.imageHolder = new CameraUtils.ImageHolder(image);
                        final CameraEventHandler handler = (CameraEventHandler) messageHandler;
                        handler.sendMessage(handler.obtainMessage(10,
                                info.toString()));
                        handler.sendMessage(handler.obtainMessage(13));
                    }
                    long ts = image.getTimestamp();
                    if (timeOffsetNanos == 0) {
                        long tsDiff = currentTime - ts;

                        // Maps the sensor time base onto System.nanoTime, adding the frame's age
                        // by elapsedRealtime only when that age is between 0 and 1 s. Example:
                        // nanoTime 5.00 s, elapsedRealtime 10.00 s and ts 9.99 s give a tsDiff of
                        // 0.01 s and an offset of 5.00 - 9.99 + 0.01 = -4.98 s, so this frame is
                        // stamped 5.01 s. A tsDiff outside that window adds nothing.
                        timeOffsetNanos = nanoTime - ts + (tsDiff > 0 && tsDiff < TimeUnit.SECONDS.toNanos(1) ? tsDiff : 0);
                    }
                    ts = timeOffsetNanos + ts;
                    // Each frame's rebased timestamp goes to the timestamp listener before the
                    // frame itself is delivered.
                    timestampSink.onTimestamp(ts);

                    // Only for matched devices and images with at least three planes: the native
                    // call gets each plane's buffer, row stride and pixel stride before the frame
                    // is delivered.
                    if (needsBufferFix && image.getPlanes().length >= 3) {
                        final Image.Plane p0 = image.getPlanes()[0];
                        final Image.Plane p1 = image.getPlanes()[1];
                        final Image.Plane p2 = image.getPlanes()[2];
                        processBufferBug(image.getWidth(), image.getHeight(),
                                p0.getBuffer(),
                                p1.getBuffer(),
                                p2.getBuffer(),
                                p0.getRowStride(), p1.getRowStride(), p2.getRowStride(),
                                p0.getPixelStride(), p1.getPixelStride(), p2.getPixelStride()
                        );
                    }

                    // rotationDegrees holds a Configuration orientation; 2 (landscape) is sent as
                    // 90, and anything else as 0.
                    frameSink.onFrame(
                            new FullImageDataParams(
                                    image,
                                    sensorOrientation,
                                    isFrontFacing,
                                    rotationDegrees == 2 ? 90 : 0
                            ),
                            ts
                    );
                }

            } catch (UnsupportedOperationException e) {
                // The frame is handed to the format fallback and still counts as a frame, because
                // frameFailed stays false.
                fallbackListener.onFormatUnsupported();
            } catch (Exception e) {
                Log.w("CameraFenriro", "Cannot process camera frame", e);
                frameFailed = true;
            }

            Trace.endSection();
            // Whole seconds of elapsedRealtime modulo 60. When the second changes, the count so
            // far is sent as message 7 and reset. Example: 29 frames counted in second 41; the
            // next frame, in second 42, sends 29, resets to 0 and then counts itself as 1. If the
            // first frame lands in second 0, no report is sent for it, because lastSecond starts
            // at 0.
            int currentSecond = (int) ((SystemClock.elapsedRealtimeNanos() / TimeUnit.SECONDS.toNanos(1)) % 60);
            if (currentSecond != lastSecond) {
                final CameraEventHandler handler = (CameraEventHandler) messageHandler;
                handler.sendMessage(handler.obtainMessage(7, frameCount, 0));
                lastSecond = currentSecond;
                frameCount = 0;
            }

            isFirstFrame = false;
            if (!frameFailed) {
                frameCount++;
            }
        }
    }


    /**
     * Compares by width times height only, so two different shapes with the same area compare as
     * equal.
     */
    public static final class AreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size lSize, Size rSize) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lSize.getWidth() * lSize.getHeight() -
                    (long) rSize.getWidth() * rSize.getHeight());
        }
    }

    /**
     * Implemented in the library loaded by the static block.
     */
    public static native void setCameraRGBATo420(
            final int width, final int height, final int bpp,
            final ByteBuffer buf,
            final ByteBuffer outY,
            final ByteBuffer outU,
            final ByteBuffer outV);

    /**
     * ImageListener calls it with the first three planes of a frame, their row strides and their
     * pixel strides.
     */
    public static native void processBufferBug(int width, int height,
                                               ByteBuffer input0, ByteBuffer input1, ByteBuffer input2,
                                               int stride0, int stride1, int stride2,
                                               int pixelStride0, int pixelStride1, int pixelStride2);

    public static native void rotate420(final int width, final int height, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb,
                                        ByteBuffer out_yb, ByteBuffer out_ub, ByteBuffer out_vb);

    /**
     * One callback, used both by frame processing and by capture failure, to ask for the
     * RGBA-to-YUV switch.
     */
    public interface FormatFallbackListener {
        void onFormatUnsupported();
    }

    /**
     * Wraps a rect as a single region with the highest metering weight; it is used for both the AE
     * and AF region keys.
     */
    public static MeteringRectangle[] toMeteringRegions(@NonNull Rect rect) {
        return new MeteringRectangle[]{
                new MeteringRectangle(rect.left, rect.top, rect.width(), rect.height(), MeteringRectangle.METERING_WEIGHT_MAX),
        };
    }

    /**
     * Order matters. isOpening is cleared first so that a device opening afterwards is closed in
     * onOpened. Queued handler work is dropped, and the repeating request is stopped, ignoring
     * errors from a session that may already be closed. Then the session, device and reader are
     * closed. The reader's listener is removed before closing so no frame callback runs on a
     * closed reader. A second call only resends the message, since all the fields are then null.
     */
    public final void releaseCamera() {
        final CameraEventHandler handler = (CameraEventHandler) eventHandler;
        handler.sendMessage(handler.obtainMessage(2));
        isOpening = false;

        backgroundHandler.removeCallbacksAndMessages(null);

        final CameraCaptureSession session = this.captureSession;
        if (session != null) {
            try {
                session.stopRepeating();
            } catch (CameraAccessException | IllegalStateException e) {
            }
            session.close();
            this.captureSession = null;
        }

        final CameraDevice device = this.cameraDevice;
        if (device != null) {
            device.close();
            this.cameraDevice = null;
        }

        final ImageReader reader = this.imageReader;
        if (reader != null) {
            reader.setOnImageAvailableListener(null, null);
            reader.close();
            this.imageReader = null;
        }
    }

    /**
     * Returns a centred crop for zoom, clamped to maxZoom. Example: a 4000x3000 array with zoom 2
     * and maxZoom 8 gives 2000x1500 at (1000,750), Rect(1000,750,3000,2250); with maxZoom 4, a
     * zoom of 10 becomes 4. Returns null when zoom is unknown or at most 1, or when zoom or array
     * data is missing.
     */
    public final Rect computeCropRegion(@Nullable Float zoom) {
        if (maxZoom == null || activeArraySize == null || zoom == null) {
            return null;
        }
        if (zoom <= 1.0f) {
            return null;
        }
        zoom = Math.min(zoom, maxZoom);
        final int cropW = (int) (activeArraySize.width() / zoom);
        final int cropH = (int) (activeArraySize.height() / zoom);
        final int cropX = (activeArraySize.width() - cropW) / 2;
        final int cropY = (activeArraySize.height() - cropH) / 2;

        return new Rect(cropX, cropY, cropX + cropW, cropY + cropH);
    }

    /**
     * Reads the app's version code: as a long from API 28 (P), as the int versionCode below it,
     * and 0 if the package is not found. The label and version go to a_2.a, whose result is the
     * key.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public final String getPreferenceKey(final Context context) {
        long version = 0L;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // No package.
        }

        return androidx.viewpager2.adapter.a_2.a("CAMERA", version);
    }

    /**
     * Any failed capture that uses this callback triggers the format fallback, which acts only
     * while RGBA is in use.
     */
    public class FailureCallback extends BaseCaptureCallback {
        public FailureCallback() {
        }

        @Override
        public void onCaptureFailed(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            formatFallbackListener.onFormatUnsupported();
        }
    }

    /**
     * Watches preview results and sends one request, with metering cleared, once AE and AF have
     * held convergence for over 3 s, or once over 6 s have passed since the first result or the
     * moment of convergence. Example: first result at 0 s and convergence at 1 s reset both marks
     * to 1 s, so the request goes out on the first result after 4 s; if nothing converges, it goes
     * out after 6 s. While paused it never fires, and triggerSent makes it one-shot for each
     * instance.
     */
    public class PreviewCaptureCallback extends BaseCaptureCallback {

        // abs time
        public long convergedSinceNanos = -1;
        // abs time
        public long firstFrameNanos = -1;
        public boolean triggerSent;

        public PreviewCaptureCallback() {
        }

        @Override
        public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);

            long timestamp_abs = SystemClock.elapsedRealtimeNanos();

            // -1 marks unset; the first completed result starts the clock.
            if (firstFrameNanos == -1) {
                firstFrameNanos = timestamp_abs;
            }

            final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            final Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);

            final boolean isAE_converged = aeState != null && CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState;

            // AF counts as converged only in the two locked states, focused or not; scanning or
            // passive states do not count.
            final boolean isAF_converged = afState != null && (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState);

            // check AF-AE converged -> same time
            if (isAE_converged && isAF_converged && convergedSinceNanos == -1) {
                convergedSinceNanos = timestamp_abs;
                // reset AEConvergedAfterClear
                firstFrameNanos = timestamp_abs;
            }
            boolean isPaused = Camera2.this.isPaused;

            boolean shouldStartTrigger = false;

            if (!isPaused) {
                // check time from converged
                final boolean AEStableFor = convergedSinceNanos != -1 && (timestamp_abs - convergedSinceNanos) > aeStableTimeoutNanos;
                // check time from capture started/resumed
                final boolean AEConvergedAfterClear = (timestamp_abs - firstFrameNanos) > forcedFocusTimeoutNanos;

                shouldStartTrigger = AEStableFor || AEConvergedAfterClear;
            }

            // triggerSent is set before building, so a null builder or a failed submit is not
            // retried by this callback.
            if (shouldStartTrigger && !triggerSent) {
                triggerSent = true;

                meteringRect = null;
                // Without a trigger, the builder uses continuous-video AF; it is sent as the new
                // repeating request, replacing the current one, with failureCallback attached.
                final CaptureRequest.Builder requestBuilder = createRequestBuilder();

                if (requestBuilder != null) {
                    submitRequest(true, requestBuilder, failureCallback);
                }
            }
        }
    }

    /**
     * Builder without an AF trigger, so focus is continuous-video; it may return null.
     */
    public final CaptureRequest.Builder createRequestBuilder() {
        return this.createRequestBuilderWithTrigger(null);
    }

    /**
     * Copies the shared fields into locals first, so one request sees a single consistent set of
     * values. Returns null when there is no device or reader, or on CameraAccessException. With a
     * trigger, AF mode is AUTO plus that trigger; otherwise it is continuous video. AE is always
     * on, and selectFpsRange supplies the fps range.
     */
    public final CaptureRequest.Builder createRequestBuilderWithTrigger(@Nullable Integer trigger) {

        final CameraDevice cameraDevice = this.cameraDevice;
        final ImageReader imageReader = this.imageReader;
        final Rect activeArraySize = this.activeArraySize;
        final Float maxZoom = this.maxZoom;
        final boolean aeRegionsSupported = this.aeRegionsSupported;
        final boolean afRegionsSupported = this.afRegionsSupported;
        final Rect cropRegion = this.cropRegion;
        final Rect meteringRect = this.meteringRect;
        final boolean flashOn = this.flashOn;

        final Range<Integer>[] fpsRanges = this.fpsRanges;
        final CameraFpsMode fpsMode = this.fpsMode;

        try {
            if (cameraDevice != null &&
                    imageReader != null) {
                final CaptureRequest.Builder requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                requestBuilder.addTarget(imageReader.getSurface());

                if (trigger != null) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, trigger);
                } else {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                }
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

                // In ADAPTIVE mode this needs a non-empty fpsRanges; FIXED does not read it.
                Range<Integer> range = selectFpsRange(fpsRanges, fpsMode);
                requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);

                if (flashOn) {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                }

                // The crop is sent only when the camera supports digital zoom and the crop differs
                // from the full array, so an uncropped preview carries no crop key.
                if (maxZoom != null && maxZoom > 1f && activeArraySize != null
                        && cropRegion != null && !activeArraySize.equals(cropRegion)) {
                    requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                }

                if (aeRegionsSupported && meteringRect != null) {
                    requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, toMeteringRegions(meteringRect));
                }

                if (afRegionsSupported && meteringRect != null) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, toMeteringRegions(meteringRect));
                }

                return requestBuilder;
            }
        } catch (final CameraAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the current cameraInfo text as message 10, the same code ImageListener uses on its
     * first frame.
     */
    public final void sendCameraInfo() {
        final CameraEventHandler handler = (CameraEventHandler) eventHandler;
        handler.sendMessage(handler.obtainMessage(
                10,
                cameraInfo.toString()));
    }

    /**
     * Records facing. Then, only when no device is held or opening, it finds the first camera
     * whose LENS_FACING equals facing.getValue(), applies its characteristics and opens it
     * asynchronously; the state callback continues from there. NONE returns before anything else,
     * skipping the orientation update and the info message. Finding no matching camera is not an
     * error: cameraId becomes null and no message is sent.
     */
    @SuppressLint("MissingPermission")
    public final void openCamera(final Facing facing) {
        this.facing = facing;

        if (facing == Facing.NONE) return;

        if (cameraDevice == null && !isOpening) {
            Exception ex = null;
            String selectedCameraId = null;
            CameraCharacteristics selectedCharacteristics = null;
            try {
                final CameraManager cameraManager = this.cameraManager;
                if (cameraManager != null) {
                    for (final String cameraId : cameraManager.getCameraIdList()) {
                        final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                        final Integer direction = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (direction != null && direction == this.facing.getValue()) {
                            selectedCameraId = cameraId;
                            selectedCharacteristics = characteristics;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Only the last exception is kept; any of them leads to a single "Cannot open
                // camera." message.
                ex = e;
                selectedCameraId = null;
            }
            if (selectedCameraId != null) {
                try {
                    applyCharacteristics(selectedCharacteristics);
                } catch (Exception e) {
                    ex = e;
                }
            }
            if (selectedCameraId != null) {
                try {
                    // Set before the call because onOpened checks it, and cleared again if
                    // openCamera throws.
                    isOpening = true;
                    this.cameraManager.openCamera(selectedCameraId, stateCallback, backgroundHandler);
                } catch (Exception e) {
                    ex = e;
                    isOpening = false;
                }
            }
            cameraInfo.cameraId = selectedCameraId;
            if (ex != null) {
                final CameraEventHandler handler = (CameraEventHandler) eventHandler;
                handler.sendMessage(
                        handler.obtainMessage(1, "Cannot open camera."));
            }
        }

        // Updated on every call, even when nothing was opened, and read by the next session's
        // ImageListener.
        displayOrientation = context.getResources().getConfiguration().orientation;
        sendCameraInfo();
    }

    /**
     * Uses the same key the constructor reads, so the next instance starts with this format; apply
     * writes to disk asynchronously, but in-memory reads see the value at once.
     */
    public final void saveCameraFormat(final int cameraFormat) {
        final String key = getPreferenceKey(context);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, cameraFormat);
        editor.apply();
    }

    /**
     * Common base for the capture callbacks here; it adds nothing to completion handling.
     */
    public abstract class BaseCaptureCallback extends CameraCaptureSession.CaptureCallback {
        @Override
        public void onCaptureCompleted(@NonNull final CameraCaptureSession session, @NonNull final CaptureRequest request, @NonNull final TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }
    }

    /**
     * Does nothing without a session. With isPreview, the request replaces the repeating request;
     * otherwise a single capture is queued. Access errors are ignored. An IllegalStateException,
     * which a closed session throws, drops the session reference so later calls do nothing.
     */
    public final void submitRequest(final boolean isPreview, final CaptureRequest.Builder requestBuilder, final CameraCaptureSession.CaptureCallback callback) {
        try {
            final CameraCaptureSession session = captureSession;
            if (session != null) {
                final CaptureRequest request = requestBuilder.build();

                if (isPreview) {
                    session.setRepeatingRequest(request, callback, backgroundHandler);
                } else {
                    session.capture(request, callback, backgroundHandler);
                }
            }
        } catch (final CameraAccessException ignore) {
        } catch (final IllegalStateException ignore) {
            captureSession = null;
        }
    }

    /**
     * Called before opening and again in onOpened. It derives AE and AF region support, zoom
     * limits and crop, fps ranges, orientation, facing, preview size and JPEG picture size; with
     * no stream map it stops after the fps ranges, using an HD preview size.
     */
    public final void applyCharacteristics(final CameraCharacteristics characteristics) {
        final Size pictureSize = FULL_HD_SIZE;

        this.pictureSize = pictureSize;

        final Integer maxAERegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // Regions count as supported only when the camera allows at least one.
        aeRegionsSupported = maxAERegions != null && maxAERegions > 0;

        final Integer maxAFRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        final boolean maxAFSupported = maxAFRegions != null && maxAFRegions > 0;
        final int[] availableAFModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        boolean autoSupported = false;
        if (availableAFModes != null) {
            for (int mode : availableAFModes) {
                if (mode == CameraCharacteristics.CONTROL_AF_MODE_AUTO) {
                    autoSupported = true;
                    break;
                }
            }
        }
        // AF regions also need AUTO among the available AF modes.
        afRegionsSupported = maxAFSupported && autoSupported;

        maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        cropRegion = computeCropRegion(zoom);

        /*
         * We can setup every request builder with this data, so, let's save it
         */
        fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        final StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (configurationMap == null) {
            Size fallbackPreviewSize = HD_SIZE;
            previewSize = fallbackPreviewSize;
            Log.w("CameraFenriro", android.support.v4.media.c_2.a("Cannot get camera configuration map. Preview size is = ")
                    .append(fallbackPreviewSize).toString());
            return;
        }

        final Integer cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing sensor orientation is taken as 270. The enum is indexed by degrees divided by
        // 90, so 90 gives index 1 and 270 gives index 3.
        int displayRotation = cameraOrientation != null ? cameraOrientation : 270;
        int rot = displayRotation / 90;
        final Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing LENS_FACING counts as front.
        isFrontFacing = (lensFacing != null ? lensFacing : CameraCharacteristics.LENS_FACING_FRONT) == CameraCharacteristics.LENS_FACING_FRONT;
        this.cameraOrientation = CameraOrientation.values()[rot];

        Size supportedPreviewSize;
        // Prefers the size from the constructor, then HD, then VGA; VGA is used without a support
        // check.
        if (PreviewSizeChecker.isSupported(configurationMap, preferredSize)) {
            Log.d("CameraFenriro", android.support.v4.media.c_2.a("Camera preview supports preferred size = ")
                    .append(preferredSize).toString());

            supportedPreviewSize = preferredSize;
        } else {
            Log.d("CameraFenriro", "Camera preview does not support preferred size. Fall back to HD or VGA");

            // Use default HD size
            supportedPreviewSize = HD_SIZE;
            if (!PreviewSizeChecker.isSupported(configurationMap, supportedPreviewSize)) {
                supportedPreviewSize = VGA_SIZE;
            }
        }

        previewSize = supportedPreviewSize;

        // Keeps JPEG sizes under 8388608 pixels and takes the largest by area; if none qualify,
        // Collections.max throws NoSuchElementException.
        final Size[] choices = configurationMap.getOutputSizes(ImageFormat.JPEG);
        final List<Size> bigEnough = new ArrayList<>();
        for (Size option : choices) {
            if ((option.getWidth() * option.getHeight()) < 8388608) {
                bigEnough.add(option);
            }
        }
        this.pictureSize = Collections.max(bigEnough, AREA_COMPARATOR);
    }
}
