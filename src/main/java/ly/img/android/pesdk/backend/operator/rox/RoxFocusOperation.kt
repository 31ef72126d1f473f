package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.FocusSettings
import render.RenderRequest
import render.Requested

/**
 * The focus (tilt-shift) effect of [FocusSettings]: the image is blurred outside its sharp area (a
 * circle, a band, or one side of a line; GAUSSIAN blurs all of it), fading in between the inner and
 * the outer radius. The blur grows with the intensity. NO_FOCUS hands the source on unchanged.
 */
class RoxFocusOperation : RoxGlOperation() {

    private val focusSettings: FocusSettings by stateHandlerResolve()
    private val shape: GlRect by SetupInit { GlRect() }
    private val program: GlProgram by SetupInit { GlProgram(GlProgram.DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) }
    private val frameBuffer: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(1, 1).apply { setBehave(GLES20.GL_LINEAR) }
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    override fun doOperation(requested: Requested): GlTexture {
        val sourceRequest = RenderRequest.obtain(requested)
        val source = try {
            requestSourceAsTexture(sourceRequest)
        } finally {
            sourceRequest.recycle()
        }
        val settings = focusSettings
        val mode = settings.focusMode
        if (mode == FocusSettings.MODE.NO_FOCUS || settings.intensity <= 0f) return source

        // The sharp area is kept in image pixels; the request maps them into the drawn texture.
        val transformation = requested.transformation
        val center = floatArrayOf(settings.focusX, settings.focusY)
        transformation.mapPoints(center)
        val inner = transformation.mapRadius(settings.focusInnerRadius)
        val outer = transformation.mapRadius(settings.focusOuterRadius)
        val width = requested.width.toFloat()
        val height = requested.height.toFloat()
        val angle = Math.toRadians(settings.focusAngle.toDouble())

        frameBuffer.resizeTo(source)
        frameBuffer.startRecord(0, true)
        try {
            program.setExternalTexture(source.isExternalTexture)
            shape.enable(program)
            source.bindTexture(program.getUniformLocation("u_image"), GLES20.GL_TEXTURE0)
            GLES20.glUniform1i(program.getUniformLocation("u_mode"), mode.ordinal)
            // Texture coordinates run up from the bottom; the image's y runs down.
            GLES20.glUniform2f(program.getUniformLocation("u_center"), center[0] / width, 1f - center[1] / height)
            GLES20.glUniform2f(program.getUniformLocation("u_size"), width, height)
            GLES20.glUniform1f(program.getUniformLocation("u_inner"), inner)
            GLES20.glUniform1f(program.getUniformLocation("u_outer"), maxOf(outer, inner + 1f))
            GLES20.glUniform2f(program.getUniformLocation("u_normal"), -sin(angle).toFloat(), -cos(angle).toFloat())
            GLES20.glUniform1f(program.getUniformLocation("u_blur"), settings.intensity * MAX_BLUR * min(width, height))
            shape.draw()
            shape.disable()
        } finally {
            frameBuffer.stopRecord()
        }
        return frameBuffer
    }

    private companion object {
        /** The strongest blur radius, relative to the shorter side of the drawn texture. */
        const val MAX_BLUR = 0.03f

        /**
         * u_mode is the ordinal of [FocusSettings.MODE]. The blur samples a disc of 24 taps whose
         * radius follows how far outside the sharp area the pixel is.
         */
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform int u_mode;
uniform vec2 u_center;
uniform vec2 u_size;
uniform float u_inner;
uniform float u_outer;
uniform vec2 u_normal;
uniform float u_blur;
varying vec2 v_texCoord;
void main() {
    vec2 offset = (v_texCoord - u_center) * u_size;
    float distanceToSharp;
    if (u_mode == 1) {
        distanceToSharp = length(offset);
    } else if (u_mode == 2) {
        distanceToSharp = abs(dot(offset, u_normal));
    } else if (u_mode == 3) {
        distanceToSharp = max(dot(offset, u_normal), 0.0);
    } else {
        distanceToSharp = u_outer;
    }
    float amount = smoothstep(u_inner, u_outer, distanceToSharp);
    float radius = u_blur * amount;
    vec4 color = texture2D(u_image, v_texCoord);
    if (radius < 0.5) {
        gl_FragColor = color;
        return;
    }
    vec4 sum = color;
    float count = 1.0;
    for (int ring = 1; ring <= 3; ring++) {
        float r = radius * float(ring) / 3.0;
        for (int i = 0; i < 8; i++) {
            float a = 6.2831853 * (float(i) + 0.5 * float(ring)) / 8.0;
            sum += texture2D(u_image, v_texCoord + vec2(cos(a), sin(a)) * r / u_size);
            count += 1.0;
        }
    }
    gl_FragColor = sum / count;
}
"""
    }
}
