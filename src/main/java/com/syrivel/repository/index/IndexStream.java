/*
 * Supplies the lines of a saved index, all at once, for a reader to parse.
 */
package com.syrivel.repository.index;

import java.io.IOException;
import java.util.List;

public interface IndexStream {
    public List<String> read() throws IOException;
}
