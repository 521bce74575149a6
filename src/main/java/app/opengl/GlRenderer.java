/*
 * Holds a full-viewport quad with texture coordinates in a direct float buffer, plus handles and
 * matrices for a GL program, and compiles shaders. checkGlError and compileShader call GLES20, so
 * they need a thread with a current OpenGL ES 2.0 context.
 */
package app.opengl;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GlRenderer - holds a full-screen quad vertex buffer and compiles shaders.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GlRenderer {

    /**
     * Each vertex has five floats, so position starts at offset 0 and texture coordinates at
     * offset 3, with a 20-byte stride. In this order the four corners form a triangle strip.
     */
    public static final float[] VERTEX_DATA = {
        // X, Y, Z, U, V
        -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
         1.0f, -1.0f, 0.0f, 1.0f, 0.0f,
        -1.0f,  1.0f, 0.0f, 0.0f, 1.0f,
         1.0f,  1.0f, 0.0f, 1.0f, 1.0f,
    };

    public FloatBuffer vertexBuffer;
    public int programHandle;
    public int textureHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int mvpHandle;

    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];

    public int lastHandle = -12345;

    public int shaderType = 0;

    public GlRenderer(int shaderType) {
        this.shaderType = shaderType;
        // Init vertex buffer
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_DATA.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Resetting the position to 0 makes later reads start at the first vertex.
        vertexBuffer.put(VERTEX_DATA).position(0);

        // Setup view matrix
        Matrix.setIdentityM(viewMatrix, 0);
    }

    public void checkGlError(String op) {
        int error;
        // Throws on the first pending error and names the operation, so any further queued errors
        // stay unread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Compile shader - returns 0 if compilation fails
     */
    public final int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader and returns 0, so callers must check for 0 before
        // attaching it to a program.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }
}
