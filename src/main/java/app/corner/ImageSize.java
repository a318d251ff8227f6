/*
 * Immutable width and height pair of floats, with value equality and a matching hash.
 */
package app.corner;

import app.text.AppUtils2;

public final class ImageSize {

    public final float width;
    public final float height;

    public ImageSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if ((other instanceof ImageSize)) {
                ImageSize that = (ImageSize)other;
                // Float.compare treats NaN as equal to itself and 0.0F as different from -0.0F.
                // This agrees with the floatToIntBits values used in hashCode, so equal objects
                // always hash alike.
                if ((Float.compare(width, that.width) == 0) && (Float.compare(height, that.height) == 0)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // The width bits are weighted by 31 so that swapped sizes, such as 2x3 and 3x2, usually
        // hash differently.
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        // The text starts from the prefix "ImageInfo(", not the class name.
        return AppUtils2.newBuilderWith("ImageInfo(width=").append(width).append(", height=").append(height).append(")").toString();
    }
}
