// Stand-in for libpag (PAG animation player, not served here): a loaded .pag file, kept by path.
package org.libpag;

import java.io.File;

public class PAGFile extends PAGComposition {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Null when the file can't be read, as libpag does. */
    public static PAGFile Load(String path) {
        return new File(path).canRead() ? new PAGFile(path) : null;
    }

    public String path() {
        return path;
    }
}
