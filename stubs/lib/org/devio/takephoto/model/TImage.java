// Stand-in for the picked-image model of the org.devio.takephoto photo picker library.
package org.devio.takephoto.model;

/**
 * One picked image file. Nothing is compressed here, so the compressed path is the original path
 * unless another is set.
 */
public class TImage {

    private String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
