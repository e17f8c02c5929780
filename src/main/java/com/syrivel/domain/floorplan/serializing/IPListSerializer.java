/*
 * Declares plist serialization in both directions: string attribute maps, maps of XMLNode lists,
 * paired string arrays, and whole content written to a file path or read back as a string.
 */
package com.syrivel.domain.floorplan.serializing;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IPListSerializer {
    void writePListAttributes(Map<String, String> map);

    void writePListNodes(Map<String, List<XMLNode>> map, int i);

    HashMap<String, String> readPListAttributes();

    HashMap<String, List<XMLNode>> readPListNodes();

    void writeContent(String filepath);

    String readContent();

    void writePListArrays(String[] strArr, String[] strArr2);

    void readPListAttributeKeys(String[] strArr, String[] strArr2);
}
