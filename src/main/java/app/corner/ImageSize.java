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
    public final boolean equals(final Object paramObject) {
        if (this != paramObject) {
            if ((paramObject instanceof ImageSize)) {
                ImageSize localImageSize = (ImageSize)paramObject;
                // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, which
                // matches the bit-based hashCode.
                if ((Float.compare(width, localImageSize.width) == 0) && (Float.compare(height, localImageSize.height) == 0)) {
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
        // Example: width 0 and height 0 give 0. Overflow of the multiply only wraps the hash.
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("ImageInfo(width=").append(width).append(", height=").append(height).append(")").toString();
    }
}
