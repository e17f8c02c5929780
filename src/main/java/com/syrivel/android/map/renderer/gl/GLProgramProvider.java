/*
 * Keeps two process-wide shader programs and builds each one lazily on first request. The
 * flat-colour program uses uMVPMatrix, vPosition and vColor; the textured program adds
 * aTexCoordinate and uTexture. A getter rebuilds its program when the field is null or the program
 * is no longer valid, so it must be called with a current GL context. destroy releases both, and
 * the next getter call compiles them again.
 */
package com.syrivel.android.map.renderer.gl;

/**
 * OpenGl program provider.
 * <p/>
 * Provides shader programs to rendering objects.
 *
 */
public class GLProgramProvider {

    /**
     * Passes the texture coordinate on with t flipped to 1 − t.
     */
    private static final String textureVertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 aTexCoordinate;" +
            "varying vec2 vTexCoordinate;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "  vTexCoordinate = vec2(aTexCoordinate.s, 1.0 - aTexCoordinate.t);" +
            "}";

    /**
     * Fragments whose texel alpha is zero or below are discarded, so fully transparent texels draw
     * nothing.
     */
    private static final String textureFragmentShaderCode =
            "precision mediump float;" +
            "uniform sampler2D uTexture;" +
            "varying vec2 vTexCoordinate;" +
            "void main() {" +
            "  vec4 texel = texture2D(uTexture, vTexCoordinate);" +
            "  if (texel.a <= 0.0) {" +
            "    discard;" +
            "  }" +
            "  gl_FragColor = texel;" +
            "}";

    /**
     * Transforms positions only; colour comes from the vColor uniform in the fragment shader.
     */
    private static final String simpleVertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "}";

    private static final String simpleFragmentShaderCode =
            "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    /**
     * Shared by every caller of getTexturedShader.
     */
    private static GLProgram texturedShader;

    private static GLProgram simpleShader;

    public static GLProgram getSimpleShader() {
        // !valid() also catches a program whose handle GLProgram.destroy has cleared.
        if (simpleShader == null || !simpleShader.valid()) {
            simpleShader = new GLProgram(simpleVertexShaderCode, simpleFragmentShaderCode);
        }

        return simpleShader;
    }

    public static GLProgram getTexturedShader() {
        if (texturedShader == null || !texturedShader.valid()) {
            texturedShader = new GLProgram(textureVertexShaderCode, textureFragmentShaderCode);
        }

        return texturedShader;
    }

    /**
     * Setting the fields to null makes the next getter build a fresh program.
     */
    public static void destroy() {
        if (simpleShader != null) {
            simpleShader.destroy();
            simpleShader = null;
        }

        if (texturedShader != null) {
            texturedShader.destroy();
            texturedShader = null;
        }
    }
}
