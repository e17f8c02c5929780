/*
 * Compiles a vertex shader and a fragment shader, links them into one GL program, and offers
 * binding and name lookups. The constructor and every method need a current GL context. begin and
 * end bracket the draw calls that use the program. valid() only tests that a program handle
 * exists, so a compile failure is logged but still yields a valid() program.
 */
package com.syrivel.android.map.renderer.gl;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Abstraction of an OpenGl shader program.
 * <p/>
 * Encapsulates a vertex and a fragment shader pair.
 *
 */
public class GLProgram {

    /**
     * GL program handle; 0 means none was created or it has been deleted.
     */
    private int program;

    public GLProgram(String vertexCode, String fragmentCode) {
        int vertexShader = GLProgram.loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = GLProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        // Once linked, the program keeps working after its shader objects are detached and
        // deleted.
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    public boolean valid() {
        return program != 0;
    }

    public void begin() {
        GLES20.glUseProgram(program);
    }

    public void end() {
        // Program 0 unbinds, so no program stays current.
        GLES20.glUseProgram(0);
    }

    /**
     * The handle is cleared only when glDeleteProgram reports no error. After a failure, valid()
     * stays true and the error is logged.
     */
    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) {
                program = 0;
            } else {
                Log.e(getClass().getName(), GLUtils.getEGLErrorString(error));
            }
        }
    }

    /**
     * GL returns -1 for a name that is not an active attribute; getUniformId likewise returns -1
     * for a missing uniform.
     */
    public int getAttributeId(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public int getUniformId(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Returns the shader handle even when compilation failed, after logging the info log.
     */
    private static int loadShader(int type, String shaderCode){
        //creating shader object
        int shader = GLES20.glCreateShader(type);
        GLES20.glGetError();

        //adding source to shader
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glGetError();

        //compiling shader
        GLES20.glCompileShader(shader);
        GLES20.glGetError();

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("GLProgram", GLES20.glGetShaderInfoLog(shader));
        }

        return shader;
    }
}
