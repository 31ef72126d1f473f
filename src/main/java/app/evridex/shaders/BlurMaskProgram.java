/*
 * Compiles one of two GPU programs through GlProgram, picked by the constructor argument: a color
 * matrix pass that can apply a mask texture and paints stripes outside the stage, or a blur along
 * a line that strengthens from a start point to an end point. The constructor passes the chosen
 * vertex and fragment sources to the superclass, stores shaderType and calls h so every cached
 * location holds -1. bindTextureAndLodRect then fills textureLocation and lodRectLocation on first
 * use and reuses them until h resets them.
 */
package app.evridex.shaders;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

import shaders.FragmentShaderSource;
import shaders.VertexShaderSource;

/**
 * The masked pass unpremultiplies, applies u_colorMatrix and u_colorOffset with clamping,
 * premultiplies again, and scales by the mask alpha when u_applyMask is 1. Where
 * v_backgroundTexCoord leaves 0..1 it draws stripes instead: vis holds when mod(50 * (x * aspect +
 * y), 2) is below 1.5, so three quarters of each period gets u_outsideLineColor times the pixel
 * alpha and the rest is transparent.
 */
public abstract class BlurMaskProgram extends GlProgram {
   
    /**
     * Final, so h sees one value for the object's whole life; 1 selects the masked sources.
     */
    public final int shaderType;
    public int uniformLocation1, uniformLocation2, uniformLocation3, uniformLocation4, uniformLocation5, uniformLocation6;

   // Clears the cached uniform locations so they are looked up again
   @Override public final void h() {
      // Both branches reset the same eight fields.
      switch (shaderType) {
               case 0:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         uniformLocation4 = -1;
         uniformLocation5 = -1;
         uniformLocation6 = -1;
         lodRectLocation = -1;
         textureLocation = -1;
         break;
               default:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         uniformLocation4 = -1;
         uniformLocation5 = -1;
         uniformLocation6 = -1;
         lodRectLocation = -1;
         textureLocation = -1;
         break;
      }
    }
    /**
     * Initializers run after super returns, so these are already -1 before the constructor body
     * calls h.
     */
    public int lodRectLocation = -1;
    public int textureLocation = -1;

    // Type 1 builds the masked color matrix program, any other type the linear blur program
    public BlurMaskProgram(int shaderType) {
      // In the blur pass the vertex shader remaps coordinates through offset: with offset (0.1,
      // 0.1, 0.1, 0.1), an input of 0.1 becomes 0 and 0.9 becomes 0.8 / 0.8 = 1. The fragment
      // shader projects the pixel onto the start-to-end vector, clamps the result to 0..1 and
      // smoothsteps it, so the radius is 0 at u_startPosition, u_blurRadius at u_endPosition and
      // half at the midpoint. Eleven taps along u_delta have weights 1 - |t / 5| that sum to 5,
      // and a radius of 20 gives lod log2(4) = 2.
      super((shaderType == 1) ? 
        new VertexShaderSource(
           "attribute vec4 a_position;\n" +
           "attribute vec4 a_texCoord;\n" +
           "attribute vec4 a_backgroundTexCoord;\n" +
           "\n" +
           "varying vec2 v_texCoord;\n" +
           "varying vec2 v_backgroundTexCoord;\n" +
           "\n" +
           "void main() {\n" +
           "    gl_Position = a_position;\n" +
           "    v_texCoord = a_texCoord.xy;\n" +
           "    v_backgroundTexCoord = a_backgroundTexCoord.xy;\n" +
           "}"
      ):
      
     new VertexShaderSource(
         "attribute highp vec4 a_position;\n" +
         "attribute highp vec4 a_texCoord;\n" +
         "uniform highp vec4 offset;\n" +
         "varying mediump vec2 v_texCoord;\n" +
         "\n" +
         "void main() {\n" +
         "    gl_Position = a_position;\n" +
         "    vec2 offsetCords = (a_texCoord.xy - offset.xy) / (vec2(1.0) - offset.xy - offset.zw);\n" +
         "    v_texCoord = offsetCords.xy;\n" +
         "}"
      ),
      
      ((shaderType == 1) ? 
        new FragmentShaderSource(
           "precision mediump float;\n" +
           "\n" +
           "uniform mediump #INPUT_TYPE u_image;\n" +
           "uniform sampler2D u_maskTexture;\n" +
           "uniform int u_applyMask;\n" +
           "\n" +
           "uniform mat4 u_colorMatrix;\n" +
           "uniform vec4 u_colorOffset;\n" +
           "\n" +
           "uniform vec4 u_outsideLineColor;\n" +
           "uniform vec4 u_outsideRangeRect; //(left, top, width, height)\n" +
           "uniform float u_outsideLineAspect;\n" +
           "\n" +
           "varying vec2 v_texCoord;\n" +
           "varying vec2 v_backgroundTexCoord;\n" +
           "\n" +
           "const float lineCount   = 50.0;\n" +
           "const float lineWeight  = 1.5;\n" +
           "\n" +
           "void main() {\n" +
           "    vec4 color = texture2D(u_image, v_texCoord);\n" +
           "\n" +
           "    color.rgb /= color.a; // Undo premultiply alpha\n" +
           "\n" +
           "    // Apply Color Matrix\n" +
           "    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
           "\n" +
           "    color.rgb *= color.a; // Do premultiply alpha\n" +
           "\n" +
           "    // Apply mask\n" +
           "    if (u_applyMask == 1) {\n" +
           "        vec4 maskColor = clamp(texture2D(u_maskTexture, v_texCoord), 0.0, 1.0);\n" +
           "        color = color.rgba * maskColor.a;\n" +
           "    }\n" +
           "\n" +
           "    // Calculate outside stripes\n" +
           "    vec2 fullStageCoords = (v_backgroundTexCoord.xy * u_outsideRangeRect.zw) + u_outsideRangeRect.xy;\n" +
           "    bool vis = lineWeight > mod(lineCount * (fullStageCoords.x * u_outsideLineAspect + fullStageCoords.y), 2.0);\n" +
           "\n" +
           "    // Check if outside\n" +
           "    gl_FragColor = mix(\n" +
           "        color,\n" +
           "        mix(\n" +
           "          vec4(0.,0.,0., 0.),\n" +
           "          clamp(u_outsideLineColor * color.a, 0.0, 1.0),\n" +
           "          float(vis)\n" +
           "        ),\n" +
           "        float(\n" +
           "            v_backgroundTexCoord.x < 0.0 || // Left\n" +
           "            v_backgroundTexCoord.y < 0.0 || // Top\n" +
           "            v_backgroundTexCoord.x > 1.0 || // Right\n" +
           "            v_backgroundTexCoord.y > 1.0    // Bottom\n" +
           "        )\n" +
           "    );\n" +
           "\n" +
           "}"
      ):
      
     new FragmentShaderSource(
          "precision highp float;\n" +
          "\n" +
          "virtualMipMap2D#u_image#// use textureVirtualMipMap2D to access it, it's magic. See GlProgramProcessor for more details.\n" +
          "uniform #ABSOLUTE float u_blurRadius;\n" +
          "\n" +
          "uniform #RELATIVE vec2 u_startPosition;\n" +
          "uniform #RELATIVE vec2 u_endPosition;\n" +
          "\n" +
          "uniform vec2 u_delta;\n" +
          "uniform vec2 u_texSize;\n" +
          "\n" +
          "varying vec2 v_texCoord;\n" +
          "\n" +
          "const float blurSteps = 5.0;\n" +
          "const float EPSILON = 0.000001;\n" +
          "\n" +
          "void main() {\n" +
          "    vec4 color = vec4(0.0);\n" +
          "    float total = 0.0;\n" +
          "    float aspect = u_texSize.x / u_texSize.y;\n" +
          "\n" +
          "    vec2 vector = u_endPosition - u_startPosition;\n" +
          "    vector.y /= aspect;\n" +
          "\n" +
          "    vec2 vector2 = v_texCoord - u_startPosition;\n" +
          "    vector2.y /= aspect;\n" +
          "\n" +
          "    float radius = smoothstep(0.0, 1.0, abs(clamp(dot(vector2, vector) / dot(vector, vector), 0.0, 1.0))) * u_blurRadius;\n" +
          "\n" +
          "    float percent;\n" +
          "    float weight;\n" +
          "    vec4 samplePix;\n" +
          "\n" +
          "    float lod = max(log2(radius / blurSteps), 0.0);\n" +
          "    for (float t = -blurSteps; t <= blurSteps; t++) {\n" +
          "        percent = t / blurSteps;\n" +
          "\n" +
          "        samplePix = textureVirtualMipMap2D(u_image, v_texCoord + u_delta * percent * radius / u_texSize, lod);\n" +
          "\n" +
          "        weight = (1.0 - abs(percent));\n" +
          "        color += samplePix * weight;\n" +
          "        total += weight;\n" +
          "    }\n" +
          "\n" +
          "    color /= max(total, EPSILON);\n" +
          "\n" +
          "    gl_FragColor = clamp(color, 0.0, 1.0);\n" +
          "}"
      )));
      // Assigned only after super returns, as Java requires for instance fields, and before h
      // reads it.
      this.shaderType = shaderType; 
      h();
    }

    /**
     * Binds the texture to GL_TEXTURE0 at the location named texu_image and uploads i with
     * glUniform4iv at lodRectu_image, using a() as the vector count.
     */
    public void bindTextureAndLodRect(GlVirtualMipMapTexture texture) {
        // A lookup runs only while the field is -1, so once after construction and once after each
        // h call.
        if (lodRectLocation == -1) {
            lodRectLocation = g("lodRectu_image");
        }
        if (textureLocation == -1) {
            textureLocation = g("texu_image");
        }
        // glUniform4iv writes to the program currently in use, so this program must be made
        // current before the call.
        texture.bindTexture(textureLocation, GLES20.GL_TEXTURE0);
        GLES20.glUniform4iv(lodRectLocation, texture.a(), texture.i, 0);
    }

}
