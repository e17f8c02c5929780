/*
 * Reads lattice point data in a fixed order: x, y, bias, booth IDs, and one short array of
 * connected points per entry. It then passes them to the target through its chained write calls.
 */
package com.syrivel.infrastructure.android.floorplan.serializing;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class LatticesPointsDeserializer {

    public static void deserialize(InputStream stream, LatticePointSerializer latticePointSerializer) throws IOException {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(stream);
            float[] x = SerializerHelper.deserialiseFloatArray(is);
            float[] y = SerializerHelper.deserialiseFloatArray(is);
            float[] bias = SerializerHelper.deserialiseFloatArray(is);
            String[] boothID = SerializerHelper.deserialiseStringArray(is);
            short[][] conncetedPoint = SerializerHelper.deserialiseArrayOfShortArray(is);
            // The writes start only after every read has succeeded. A ClassNotFoundException is
            // printed and swallowed, so the caller then gets no error and the target gets nothing.
            latticePointSerializer.writeX(x)
                    .writeY(y)
                    .writeBias(bias)
                    .writeBoothID(boothID)
                    .writeConnectedPoints(conncetedPoint);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                is.close();
        }
    }
}
