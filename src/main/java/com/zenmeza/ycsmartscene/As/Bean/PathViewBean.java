/*
 * Path of a simulated gesture, posted so the overlay can draw it.
 */
package com.zenmeza.ycsmartscene.As.Bean;

import android.graphics.Path;

public class PathViewBean {
    private Path path;

    public PathViewBean(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
