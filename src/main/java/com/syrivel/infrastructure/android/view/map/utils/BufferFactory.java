/*
 * Copies float or short arrays into direct buffers in the device's byte order, positioned at 0 for
 * reading.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Builds the direct, native-ordered buffers handed to OpenGL.
 */
public class BufferFactory {

    public static FloatBuffer buildFloatBuffer(float[] data) {
        // Four bytes per float: 6 floats take 24 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.put(data);
        // Rewound after put, which left the position at the end, so readers start at the first
        // value.
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer buildShortBuffer(short[] data) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = byteBuffer.asShortBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
