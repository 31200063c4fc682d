// Stand-in for the pick result of the org.devio.takephoto photo picker library.
package org.devio.takephoto.model;

/**
 * The result of picking one image.
 */
public class TResult {

    private TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

}
