package ly.img.android.opengl.canvas

import android.opengl.GLES20
import app.devicestate.GlContextObject

/**
 * A GL shader program made of [vertexShader] and [fragmentShader]. It is compiled and linked on first
 * use and made again after a context loss; uniform locations are looked up once and kept.
 */
open class GlProgram(private val vertexShader: String, private val fragmentShader: String) : GlContextObject() {

    /** A program of the default vertex shader (a_position, a_texCoord -> v_texCoord) and [fragmentShader]. */
    constructor(fragmentShader: String) : this(DEFAULT_VERTEX_SHADER, fragmentShader)

    /** The GL name of the linked program, 0 while none is made. */
    var programHandle = 0
        private set

    private val uniformLocations = HashMap<String, Int>()
    private var externalTexture = false

    /**
     * Samples u_image as an external texture (video frames, GL_TEXTURE_EXTERNAL_OES) when [external]
     * is true; a change rebuilds the program.
     */
    fun setExternalTexture(external: Boolean) {
        if (external != externalTexture) {
            onRelease()
            externalTexture = external
        }
    }
    private val attributeLocations = HashMap<String, Int>()

    /** Makes this the program in use. */
    fun useProgram() {
        GLES20.glUseProgram(obtainProgram())
    }

    /** Location of the uniform [name] (-1 when the program has none of that name). */
    fun getUniformLocation(name: String): Int =
        uniformLocations.getOrPut(name) { GLES20.glGetUniformLocation(obtainProgram(), name) }

    /** Location of the vertex attribute [name] (-1 when the program has none of that name). */
    fun getAttributeLocation(name: String): Int =
        attributeLocations.getOrPut(name) { GLES20.glGetAttribLocation(obtainProgram(), name) }

    private fun obtainProgram(): Int {
        if (programHandle == 0) {
            val vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)
            val fragmentSource = if (externalTexture) {
                "#extension GL_OES_EGL_image_external : require\n" +
                    fragmentShader.replace("uniform sampler2D u_image;", "uniform samplerExternalOES u_image;")
            } else {
                fragmentShader
            }
            val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            // The shaders stay alive while attached; deleting them now frees them with the program.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] != GLES20.GL_TRUE) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw IllegalStateException("GL program does not link: $log")
            }
            programHandle = program
        }
        return programHandle
    }

    override fun onRelease() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle)
            programHandle = 0
        }
        uniformLocations.clear()
        attributeLocations.clear()
    }

    companion object {
        const val ATTRIBUTE_POSITION = "a_position"
        const val ATTRIBUTE_TEXTURE_COORDINATE = "a_texCoord"

        /** Passes the position through and hands the texture coordinate to the fragment shader. */
        const val DEFAULT_VERTEX_SHADER = """
attribute vec4 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;
void main() {
    gl_Position = a_position;
    v_texCoord = a_texCoord;
}
"""

        /** Draws the texture u_image unchanged. */
        const val DEFAULT_SHADER = """
precision mediump float;
uniform sampler2D u_image;
varying vec2 v_texCoord;
void main() {
    gl_FragColor = texture2D(u_image, v_texCoord);
}
"""

        private fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException("GL shader does not compile: $log")
            }
            return shader
        }
    }
}
