/*
 * Loads an image file as a Bitmap, decoded with a power-of-two sample size chosen from a requested
 * maximum dimension, then rotates it upright using the EXIF orientation tag. Decoding makes two
 * passes over the file. The first reads only the bounds to pick the sample size; the second
 * decodes pixels and retries with a doubled sample size after each OutOfMemoryError. Failures to
 * read bounds or pixels surface as ImageException, while an image whose bounds come back as -1
 * yields null.
 */
package com.dorvinia.audio.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.util.IOUtils;
import app.log.Logger;
import app.text.AppUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Passed as the decoder's temporary storage on every call, so decodes reuse one buffer instead
     * of allocating a new one each time.
     */
    public static final byte[] bytes = new byte[16384];
    /**
     * Checked exception for decode failures; the two-argument form keeps the underlying cause.
     */
    public static class ImageException extends Exception {
        public ImageException(String message) {
            super(message);
        }

        public ImageException(String message, Throwable cause) {
            super(message, cause);
        }

    }

    /**
     * maxDimension should be zero or more: repeated halving eventually reaches 0, which ends the
     * scale loop only when 0 <= maxDimension.
     */
    public static Bitmap loadScaledBitmap(File file, int maxDimension) throws ImageException {
        InputStream is = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = bytes;

            //variable to hold dimensions of original image
            int originalWidth, originalHeight;

            try {
                // Decode image size to find image dimensions without loading image
                options.inJustDecodeBounds = true;
                is = new FileInputStream(file);
                // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
                // outWidth and outHeight.
                BitmapFactory.decodeStream(is, null, options);
                originalWidth = options.outWidth;
                originalHeight = options.outHeight;
            } catch (Exception e) {
                throw new ImageException("Unable to decode image dimensions. File = " + file, e);
            } finally {
                IOUtils.closeQuietly(is);
                is = null;
            }

            // The decoder reports -1 dimensions when it cannot parse the header, so such a file
            // returns null rather than throwing.
            if (originalWidth == -1 || originalHeight == -1) {
                return null;
            }

            // Double the sample size until the halved larger side fits within maxDimension
            int scale = 1;
            // Example: 4000 x 3000 with maxDimension 1000 halves to 2000 x 1500, which is too
            // large, so scale becomes 2. The next halving gives 1000 x 750, which fits, so scale
            // stays 2. The decoded 2000 x 1500 bitmap can therefore be up to twice maxDimension on
            // its larger side.
            int width = originalWidth;
            int height = originalHeight;
            do {
                width = width >> 1;
                height = height >> 1;
                if (Math.max(width, height) <= maxDimension) {
                    break;
                } else {
                    scale *= 2;
                }
            } while (true);

            Logger.info("Original dimensions = %d x %d, Max dimension = %d, Scale = %d", originalWidth,
                originalHeight, maxDimension, scale);

            Bitmap decodedBitmap = null;
            // Stops on success, or once either dimension divided by the current scale is 480 or
            // less. Example: starting at scale 2, a 4000 x 3000 image that keeps failing is tried
            // at scales 2 and 4; after doubling to 8, 3000 / 8 = 375 ends the loop.
            do {
                try {
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    is = new FileInputStream(file);
                    decodedBitmap = BitmapFactory.decodeStream(is, null, options);
                    // A null result without an exception means the data is not a decodable image;
                    // the generic catch below rethrows this ImageException wrapped in another
                    // ImageException.
                    if (decodedBitmap == null) {
                        throw new ImageException("Unable to decode image. File = " + file);
                    }

                    Logger.info("Successfully decoded %d x %d bitmap using scale = %d", originalWidth, originalHeight,
                        scale);
                } catch (OutOfMemoryError e) {
                    Logger.getLogger(Logger.callerTag(4)).warn(e,
                        "OutOfMemoryError: Cannot decode bitmap -- original dimensions = %d x %d, scale = %d, attempting to downsample even more ...",
                        originalWidth, originalHeight, scale);
                    System.gc();
                    scale *= 2;
                } catch (Exception e) {
                    throw new ImageException("Unable to decode image. File = " + file, e);
                } finally {
                    IOUtils.closeQuietly(is);
                    is = null;
                }
            } while (decodedBitmap == null && originalWidth / scale > 480 && originalHeight / scale > 480);

            System.gc();
            // Reached only when every attempt hit OutOfMemoryError, since any other failure throws
            // from inside the loop.
            if (decodedBitmap == null) {
                String message = AppUtils2.concatToBuilder("Unable to decode bitmap due to repeated OutOfMemoryErrors -- original dimensions = ", originalWidth, " x ", originalHeight, ", scale = ").append(scale).toString();
                Logger.error(message);
                throw new ImageException(message);
            }
            String imagePath = file.toString();
            int degree = 0;
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // The -1 default covers files without the tag; only the three rotation values set
                // degree, so any other orientation leaves the bitmap unrotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                }
            } catch (Exception e) {
                Logger.error("cannot read exif");
            }
            Bitmap realBitmap;
            if (degree > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // For 90 and 270 degrees the new bitmap has width and height swapped; the final
                // true enables filtering while rotating.
                realBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(),
                    decodedBitmap.getHeight(), matrix, true);
            } else {
                realBitmap = decodedBitmap;
            }
            // The identity check recycles the intermediate only when rotation produced a separate
            // bitmap, so the bitmap being returned is never recycled.
            if (decodedBitmap != realBitmap) {
                decodedBitmap.recycle();
            }
            return realBitmap;
        } finally {
            // The inner finally blocks normally close the stream and null it first; this one
            // closes any stream still referenced when control leaves the method.
            IOUtils.closeQuietly(is);
            is = null;
        }
    }
}
