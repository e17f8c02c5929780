/*
 * Lets a MapPosition travel through a SerializeStream. Serialize writes x, y and floorplan;
 * deserialize reads them back in the same order and replaces the wrapped position. The factory
 * creates instances around a null position for deserialize to fill in.
 */
package com.syrivel.domain.map.coordinate;

import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

public class SerializableMapPosition implements ISerializable {

    private MapPosition position;

    public static SerializableMapPosition newSerializableMapPosition(MapPosition position) {
        return new SerializableMapPosition(position);
    }

    public static ISerializableFactory<SerializableMapPosition> newSerializerFactory() {
        return new ISerializableFactory<SerializableMapPosition>() {
            @Override
            public SerializableMapPosition create() {
                return new SerializableMapPosition(MapPosition.newNullPosition());
            }
        };
    }

    private SerializableMapPosition(MapPosition position) {
        this.position = position;
    }

    @Override
    public void serialize(SerializeStream serializeStream) {
        // Write order must match the read order in deserialize. Name and foreign ID are not
        // written, so a round trip returns a position with empty name and ID.
        serializeStream.writeFloat(position.getX());
        serializeStream.writeFloat(position.getY());
        serializeStream.writeString(position.getFloorplanName());
    }

    @Override
    public void deserialize(SerializeStream serializeStream) {
        // Java evaluates arguments left to right, so the first readFloat supplies x and the second
        // supplies y, matching serialize.
        position = MapPosition.newPosition(
                serializeStream.readFloat(),
                serializeStream.readFloat(),
                serializeStream.readString());
    }

    public MapPosition readPosition() {
        return position;
    }
}
