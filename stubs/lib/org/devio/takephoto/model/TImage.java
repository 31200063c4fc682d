// Stand-in for the picked-image model of the org.devio.takephoto photo picker library.
package org.devio.takephoto.model;

/**
 * One picked image file.
 */
public class TImage {

    private String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }
}
