/*
 * Reads a floorplan linker stream in a fixed order: floorplan names, warp X, warp Y, warp
 * floorplan map, warp sources and warp destinations, each prefixed by a short count. It then
 * stores them in the given provider. The order must match the order in which the file was written.
 */
package com.syrivel.infrastructure.android.floorplan.serializing;

import com.syrivel.domain.map.route.astar.FloorplanLinkerNodeProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class FloorplanLinkerSerializer {

    public static void deserialize(InputStream stream, FloorplanLinkerNodeProvider floorplanLinkerNodeProvider) throws IOException {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(stream);
            String[] floorplanNames = SerializerHelper.deserialiseStringArray(is);
            float[] warpX = SerializerHelper.deserialiseFloatArray(is);
            float[] warpY = SerializerHelper.deserialiseFloatArray(is);
            byte[] warpFloorplanMap = SerializerHelper.deserialiseByteArray(is);
            short[] warpSource = SerializerHelper.deserialiseShortArray(is);
            short[] warpDestination = SerializerHelper.deserialiseShortArray(is);
            // The setters run only after all six arrays have been read. An IOException partway
            // through leaves the provider untouched and reaches the caller.
            floorplanLinkerNodeProvider.setFloorplanNames(floorplanNames);
            floorplanLinkerNodeProvider.setWarpX(warpX);
            floorplanLinkerNodeProvider.setWarpY(warpY);
            floorplanLinkerNodeProvider.setWarpFloorplanMap(warpFloorplanMap);
            floorplanLinkerNodeProvider.setWarpSource(warpSource);
            floorplanLinkerNodeProvider.setWarpDestination(warpDestination);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the stream passed in.
            if (is != null)
                is.close();
        }
    }
}
