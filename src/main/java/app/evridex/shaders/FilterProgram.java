/*
 * Compiles one of three GPU programs through GlProgram, chosen by shaderType: a sharpen-or-soften
 * pass, a color matrix pass, or a point-sprite brush that stamps u_image. Separate nested
 * ternaries pick the vertex and the fragment source, so both must test the same values for the
 * pair to match. After super returns the constructor stores shaderType and calls h so the three
 * cached locations read -1.
 */
package app.evridex.shaders;

import ly.img.android.opengl.canvas.GlProgram;

import shaders.FragmentShaderSource;
import shaders.VertexShaderSource;

/**
 * In the brush pass each vertex becomes a point of u_brushSize pixels at depth 0, and each
 * fragment samples u_image at gl_PointCoord, so the whole image is stretched across the point and
 * scaled by u_stepAlpha. The color matrix pass unpremultiplies, applies u_colorMatrix and
 * u_colorOffset with clamping, then premultiplies again.
 */
public abstract class FilterProgram extends GlProgram {
   
    public final int shaderType;
    /**
     * Three uniform location slots that h resets to -1 on construction and on every later call.
     */
    public int uniformLocation1, uniformLocation2, uniformLocation3;

   // Clears the cached uniform locations so they are looked up again
   @Override public final void h() {
      // All three branches write the same values.
      switch (shaderType) {
               case 0:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         break;
               case 1:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         break;
               default:
         uniformLocation1 = -1;
         uniformLocation2 = -1;
         uniformLocation3 = -1;
         break;
      }
    }

    // Type 1 builds the sharpness program, type 2 the color matrix program, any other type the brush program
    public FilterProgram(int shaderType) {
      // In the sharpen pass, factor and the center weight switch on the sign of u_sharpness: above
      // 0 the kernel is 5 times the center minus the four neighbors, at or below 0 it is 0.2 times
      // the center plus 0.2 times each neighbor, a five-tap average. The result is mixed with the
      // original by abs(u_sharpness), so -0.5 lands halfway to the average. Unpremultiplying
      // divides by max(alpha, EPSILON), so fully transparent pixels never divide by zero.
      super((shaderType == 1) ? 
        new VertexShaderSource(
           "attribute vec4 a_position;\n" +
           "attribute vec4 a_texCoord;\n" +
           "\n" +
           "varying highp vec2 v_texCoord;\n" +
           "\n" +
           "void main() {\n" +
           "    gl_Position = a_position;\n" +
           "    v_texCoord = a_texCoord.xy;\n" +
           "}"
      ):
      
      ((shaderType == 2) ? 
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
           "uniform float u_brushSize;\n" +
           "attribute vec4 a_position;\n" +
           "\n" +
           "void main() {\n" +
           "    gl_Position = vec4(a_position.xy, 0.0, 1.0);\n" +
           "    gl_PointSize = u_brushSize;\n" +
           "}"
      )),
      
      ((shaderType == 1) ? 
        new FragmentShaderSource(
           "precision mediump float;\n" +
           "\n" +
           "varying vec2 v_texCoord;\n" +
           "uniform #INPUT_TYPE u_image;\n" +
           "\n" +
           "uniform vec2 u_pixelDimension;\n" +
           "uniform float u_sharpness;\n" +
           "\n" +
           "const float EPSILON = 0.000001;\n" +
           "\n" +
           "\n" +
           "void main() {\n" +
           "\n" +
           "    vec4 color = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);\n" +
           "\n" +
           "    float factor        = mix(0.2, -1.0, float(u_sharpness > 0.0));\n" +
           "    vec4 sharpenedColor = mix(0.2,  5.0, float(u_sharpness > 0.0)) * color;\n" +
           "\n" +
           "    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2(-1.0,  0.0)), 0.0, 1.0);\n" +
           "    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 0.0, -1.0)), 0.0, 1.0);\n" +
           "    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 0.0,  1.0)), 0.0, 1.0);\n" +
           "    sharpenedColor += factor * clamp(texture2D(u_image, v_texCoord + u_pixelDimension * vec2( 1.0,  0.0)), 0.0, 1.0);\n" +
           "\n" +
           "    color.rgb /= max(color.a, EPSILON); // unpremultiply\n" +
           "    sharpenedColor.rgb /= max(sharpenedColor.a, EPSILON); // unpremultiply\n" +
           "\n" +
           "    sharpenedColor = clamp(sharpenedColor, 0.0, 1.0);\n" +
           "\n" +
           "    color = clamp(mix(color, sharpenedColor, abs(u_sharpness)), 0.0, 1.0);\n" +
           "\n" +
           "    color.rgb *= color.a; // Do premultiplie alpha\n" +
           "\n" +
           "    gl_FragColor = color;\n" +
           "\n" +
           "}"
      ):
      
      ((shaderType == 2) ? 
        new FragmentShaderSource(
           "precision mediump float;\n" +
           "\n" +
           "uniform mediump #INPUT_TYPE u_image;\n" +
           "uniform mat4 u_colorMatrix;\n" +
           "uniform vec4 u_colorOffset;\n" +
           "\n" +
           "varying vec2 v_texCoord;\n" +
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
           "    gl_FragColor = color;\n" +
           "}"
      ):
	new FragmentShaderSource(
           "precision mediump float;\n" +
           "\n" +
           "uniform mediump #INPUT_TYPE u_image;\n" +
           "uniform float u_stepAlpha;\n" +
           "\n" +
           "const float EPSILON = 0.0000001;\n" +
           "\n" +
           "void main() {\n" +
           "    vec4 faceColor = texture2D(u_image, gl_PointCoord);\n" +
           "    gl_FragColor = faceColor * u_stepAlpha;\n" +
           "}"
      ))));
      // Set after super returns, then read by h on the next line.
      this.shaderType = shaderType; 
      h();
    }

}
