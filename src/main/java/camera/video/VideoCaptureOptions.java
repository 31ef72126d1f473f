/*
 * Exposes a wrapped configuration object as video capture options: e() returns it unchanged, o()
 * reports a fixed format of 34, and two static keys name the encoder-info-finder and video-output
 * entries.
 */
package camera.video;

import internal.SessionEntityToControllerMapper;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.p_2;
import androidx.camera.core.impl.s_2;
import androidx.camera.core.impl.y_2;
import androidx.camera.video.VideoOutput;
import androidx.camera.video.n_2;

import encoder.VideoEncoderInfoFinder;

public final class VideoCaptureOptions<T extends VideoOutput> implements y_2<n_2<T>>, p_2, SessionEntityToControllerMapper {
    /**
     * Each key pairs a value class with a string identifier through Config.a_2.a.
     */
    public static final c_2 ENCODER_INFO_FINDER = Config.a_2.a(VideoEncoderInfoFinder.class, "camerax.video.VideoCapture.videoEncoderInfoFinder");
    public static final c_2 VIDEO_OUTPUT = Config.a_2.a(VideoOutput.class, "camerax.video.VideoCapture.videoOutput");
    /**
     * Never replaced after construction; e() hands out this same reference.
     */
    public final s_2 config;

    public VideoCaptureOptions(@NonNull s_2 config) {
        this.config = config;
    }

    @Override
    @NonNull
    public final Config e() {
        return this.config;
    }

    // 34 is ImageFormat.PRIVATE.
    @Override
    public final int o() {
        return 34;
    }
}
