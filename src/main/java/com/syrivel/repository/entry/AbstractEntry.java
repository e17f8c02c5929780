/*
 * Base for entries identified by a file name and a hash. It supplies wildcard name matching and
 * value equality on both fields.
 */
package com.syrivel.repository.entry;

import com.syrivel.common.util.file.FileUtil;

public abstract class AbstractEntry implements RepositoryEntry {

    protected final String name;
    protected final String hash;

    protected AbstractEntry(String fileName, String hash) {
        this.name = fileName;
        this.hash = hash;
    }

    public String name() {
        return name;
    }

    public String hash() {
        return hash;
    }

    @Override
    public boolean nameMatchesWith(String[] wildcards) {
        return FileUtil.fileNameMatch(name, wildcards);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RepositoryEntry)) {
            return false;
        }
        // When the other entry is not an AbstractEntry, that entry's equals decides. A decorator
        // that delegates equality therefore compares equal to the entry it wraps.
        if (!(o instanceof AbstractEntry)) {
            return ((RepositoryEntry) o).equals(this);
        }
        AbstractEntry entry = (AbstractEntry) o;
        if (!hash.equals(entry.hash)) {
            return false;
        }
        if (!name.equals(entry.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes both fields, so equal entries hash alike. For example, a name hash of 3 and a hash
        // hash of 5 give 3*31+5=98.
        return name.hashCode() * 31 + hash.hashCode();
    }

}
