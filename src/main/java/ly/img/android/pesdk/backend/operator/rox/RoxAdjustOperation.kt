/*
 * Renders one colour-adjusted frame. It fetches the source texture for the request and reads the
 * current ColorAdjustmentSettings. Unless every value is neutral, it draws the source through one
 * fragment shader into a frame buffer, with each setting passed as a uniform. The rectangle,
 * program and buffer are held by SetupInit delegates and used again on each call.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import render.RenderRequest
import render.Requested

/**
 * Applies the colour adjustments of [ColorAdjustmentSettings] (exposure, brightness, contrast,
 * saturation, shadows, highlights, blacks, whites, temperature and gamma; clarity and sharpness
 * have operations of their own). Neutral values hand the source on unchanged.
 */
class RoxAdjustOperation : RoxGlOperation() {

    /**
     * Resolved from the state handler, so every frame reads the latest values.
     */
    private val adjustments: ColorAdjustmentSettings by stateHandlerResolve()
    private val shape: GlRect by SetupInit { GlRect() }
    private val program: GlProgram by SetupInit { GlProgram(GlProgram.DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER) }
    /**
     * Starts at 1×1 and is resized to the source on every call, so its own size here doesn't
     * matter.
     */
    private val frameBuffer: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture(1, 1).apply { setBehave(GLES20.GL_LINEAR) }
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f

    override fun doOperation(requested: Requested): GlTexture {
        // The request is recycled in finally, even when fetching the source throws.
        val sourceRequest = RenderRequest.obtain(requested)
        val source = try {
            requestSourceAsTexture(sourceRequest)
        } finally {
            sourceRequest.recycle()
        }
        val settings = adjustments
        // Compared exactly with the neutral values: gamma is neutral at 1, all others at 0. A tiny
        // leftover value such as 0.0001 still runs the shader.
        val neutral = settings.exposure == 0f && settings.brightness == 0f && settings.contrast == 0f &&
            settings.saturation == 0f && settings.shadow == 0f && settings.highlight == 0f &&
            settings.blacks == 0f && settings.whites == 0f && settings.temperature == 0f && settings.gamma == 1f
        // Returns the source texture itself, so the frame buffer is left untouched.
        if (neutral) return source

        frameBuffer.resizeTo(source)
        frameBuffer.startRecord(0, true)
        try {
            // Switches the program between the sampler for an external texture and a normal one,
            // to match the source.
            program.setExternalTexture(source.isExternalTexture)
            shape.enable(program)
            // Bound to texture unit 0 under the shader's u_image sampler.
            source.bindTexture(program.getUniformLocation("u_image"), GLES20.GL_TEXTURE0)
            GLES20.glUniform1f(program.getUniformLocation("u_exposure"), settings.exposure)
            GLES20.glUniform1f(program.getUniformLocation("u_brightness"), settings.brightness)
            GLES20.glUniform1f(program.getUniformLocation("u_contrast"), settings.contrast)
            GLES20.glUniform1f(program.getUniformLocation("u_saturation"), settings.saturation)
            GLES20.glUniform1f(program.getUniformLocation("u_shadows"), settings.shadow)
            GLES20.glUniform1f(program.getUniformLocation("u_highlights"), settings.highlight)
            GLES20.glUniform1f(program.getUniformLocation("u_blacks"), settings.blacks)
            GLES20.glUniform1f(program.getUniformLocation("u_whites"), settings.whites)
            GLES20.glUniform1f(program.getUniformLocation("u_temperature"), settings.temperature)
            GLES20.glUniform1f(program.getUniformLocation("u_gamma"), settings.gamma)
            shape.draw()
            shape.disable()
        } finally {
            // Done in finally, so recording ends even when a GL call above throws.
            frameBuffer.stopRecord()
        }
        // The same buffer comes back on every call, so the next call overwrites what this one
        // returned.
        return frameBuffer
    }

    /**
     * The shader un-premultiplies each pixel, adjusts it, clamps it and multiplies the alpha back
     * in. Fully transparent pixels pass through untouched, which avoids dividing by 0. Worked
     * values: exposure 1 gives 0.25×2=0.5; contrast 0.5 turns 0.6 into (0.6−0.5)×1.5+0.5=0.65;
     * gamma 2 turns 0.25 into 0.25^0.5=0.5.
     */
    private companion object {
        /**
         * Works on the straight colour of the premultiplied texture. Exposure is in stops, gamma
         * is the power of the curve (1 neutral); the others run from -1 to 1 (0 neutral).
         */
        const val FRAGMENT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
uniform float u_exposure;
uniform float u_brightness;
uniform float u_contrast;
uniform float u_saturation;
uniform float u_shadows;
uniform float u_highlights;
uniform float u_blacks;
uniform float u_whites;
uniform float u_temperature;
uniform float u_gamma;
varying vec2 v_texCoord;
void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    if (color.a <= 0.0) {
        gl_FragColor = color;
        return;
    }
    vec3 rgb = color.rgb / color.a;
    rgb *= pow(2.0, u_exposure);
    rgb += u_brightness * 0.5;
    rgb = (rgb - 0.5) * (1.0 + u_contrast) + 0.5;
    float luma = dot(clamp(rgb, 0.0, 1.0), vec3(0.2126, 0.7152, 0.0722));
    rgb += u_shadows * 0.5 * (1.0 - smoothstep(0.0, 0.5, luma));
    rgb += u_highlights * 0.5 * smoothstep(0.5, 1.0, luma);
    rgb += u_blacks * 0.25 * (1.0 - smoothstep(0.0, 0.25, luma));
    rgb += u_whites * 0.25 * smoothstep(0.75, 1.0, luma);
    rgb += vec3(u_temperature, 0.0, -u_temperature) * 0.1;
    luma = dot(clamp(rgb, 0.0, 1.0), vec3(0.2126, 0.7152, 0.0722));
    rgb = mix(vec3(luma), rgb, 1.0 + u_saturation);
    rgb = pow(clamp(rgb, 0.0, 1.0), vec3(1.0 / max(u_gamma, 0.01)));
    gl_FragColor = vec4(rgb * color.a, color.a);
}
"""
    }
}
