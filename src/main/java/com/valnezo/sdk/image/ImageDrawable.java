/*
 * Drawable that shows a placeholder while an image loads, an alternate picture if the load fails,
 * and the loaded still image or animated GIF once frames are ready. Construction starts the fetch
 * at once; DecodeCallback then stores the GifSource and calls finishLoad, which starts a frame
 * chain. Each chain alternates a FrameDecoder on TaskRunner, which decodes and composites a frame
 * into the double buffer read by draw, with a FrameScheduler posted on the main handler after the
 * frame delay. requestId ties each chain to the drawable, and bumping it makes older chains stop
 * at their next check.
 */
package com.valnezo.sdk.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valnezo.core.util.AppThreads;
import com.valnezo.core.util.AsyncCallback;
import com.valnezo.core.util.TaskRunner;
import com.valnezo.sdk.codec.gif.GifConstants;
import com.valnezo.sdk.codec.gif.GifDecoder;
import com.valnezo.sdk.data.GifSource;
import com.valnezo.sdk.data.ImageConfig;
import com.valnezo.sdk.data.ImageFetcher;
import com.valnezo.sdk.visible.DTOutcomeListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageDrawable extends Drawable {

    /**
     * Generation counter for frame chains; it starts at the lowest int and is pre-incremented each
     * time a chain starts, so the first chain gets MIN_VALUE + 1.
     */
    public int requestId = Integer.MIN_VALUE;
    /**
     * Reused by draw to hold first the frame's mapped area and then the full bounds, so no
     * rectangle is allocated per draw.
     */
    public final RectF cornerRect = new RectF();
    public final String sourcePath;
    /**
     * Passed to ImageFetcher along with sourcePath; create always passes null.
     */
    public final String sourceKey;
    public boolean loaded;
    /**
     * Starts true, so a finished load begins animating without a setAnimating call.
     */
    public boolean animating;
    /**
     * When set, draw shows only altDrawable; startLoad clears it before each fetch.
     */
    public boolean usingAlt;
    /**
     * Drawn only while the image is not yet loaded.
     */
    public final Drawable normalDrawable;
    /**
     * Drawn after a failed fetch has set usingAlt.
     */
    public final Drawable altDrawable;
    public int cornerRadius = 0;
    /**
     * Offscreen bitmap the size of the bounds, used to mask rounded corners; updateRoundBuffers
     * allocates it when cornerRadius is above zero and the bounds are non-empty.
     */
    public Bitmap roundBuffer = null;
    /**
     * True scales the image to cover the bounds and crops the overflow; false fits it inside,
     * leaving margins.
     */
    public boolean cropToFill = false;
    public GifSource frames;
    /**
     * Index of the next frame to decode; it wraps to 0 after the last frame.
     */
    public int frameIndex = 0;
    public final Matrix matrix = new Matrix();
    public Canvas roundCanvas = null;
    public Paint maskPaint = null;

    public final Rect drawBounds = new Rect();
    /**
     * SRC replaces destination pixels including alpha, so the fills in applyDisposal can make
     * areas transparent.
     */
    public final Paint srcPaint = new Paint();
    /**
     * Left, top, right and bottom of the frame area last recorded by applyDisposal for clearing to
     * the background color.
     */
    public final int[] scratchRegion = new int[]{-1, 0, 0, 0};
    /**
     * SRC_IN keeps the frame only where the rounded mask was drawn.
     */
    public Paint maskBlendPaint = null;
    /**
     * Canvas-sized bitmap in which frames are composited in order; allocated only for animated
     * sources.
     */
    public Bitmap decodedFrame;
    public Bitmap backBuffer;
    /**
     * The bitmap draw reads; for a still image it is the very bitmap object held in BitmapCache.
     */
    public Bitmap frontBuffer;
    /**
     * One-shot: set to null right after it reports success or failure.
     */
    public AsyncCallback loadCallback;
    /**
     * Holds the result of applyDisposal, which says whether the previous frame's area must be
     * cleared before the next frame is composited.
     */
    public boolean paused = false;

    public static ImageDrawable create(
            String source,
            Resources resources,
            boolean autoLoadNormal,
            Drawable normalDrawable,
            boolean autoLoadAlt,
            Drawable altDrawable,
            DTOutcomeListener loadListener
    ) {
        if (source == null) {
            return null;
        }
        // Both flags set uses the given drawables as they are; only autoLoadNormal adds the
        // configured alternate resource; only autoLoadAlt adds the configured placeholder
        // resource; neither flag takes both from resources.
        if (autoLoadNormal && autoLoadAlt) {
            return new ImageDrawable(source, null, normalDrawable, altDrawable, loadListener);
        }
        if (autoLoadNormal) {
            return new ImageDrawable(source, null, resources, true, normalDrawable, loadListener);
        }
        if (autoLoadAlt) {
            return new ImageDrawable(source, null, resources, false, altDrawable, loadListener);
        }
        return new ImageDrawable(source, null, resources, true, loadListener);
    }

    /**
     * customDrawable fills the slot chosen by loadNormal, the placeholder when true and the
     * alternate when false; the other slot comes from the resource ids in ImageConfig.
     */
    public ImageDrawable(String source, String cacheKey, Resources resources, boolean loadNormal, Drawable customDrawable, DTOutcomeListener loadListener) {
        this(source, cacheKey, loadNormal ? customDrawable : resources.getDrawable(ImageConfig.getInstance().normalResId), loadNormal ? resources.getDrawable(ImageConfig.getInstance().altResId) : customDrawable, loadListener);
    }

    /**
     * loadNormal true takes both drawables from ImageConfig's resource ids; false leaves both
     * null, so nothing is drawn before the load finishes or after a failure.
     */
    public ImageDrawable(String source, String cacheKey, Resources resources, boolean loadNormal, DTOutcomeListener loadListener) {
        this(source, cacheKey, loadNormal ? resources.getDrawable(ImageConfig.getInstance().normalResId) : null, loadNormal ? resources.getDrawable(ImageConfig.getInstance().altResId) : null, loadListener);
    }

    public ImageDrawable(String source, String cacheKey, Drawable normalDrawable, Drawable altDrawable, DTOutcomeListener loadListener) {
        this.sourcePath = source;
        this.sourceKey = cacheKey;
        this.loaded = false;
        this.animating = true;
        this.normalDrawable = normalDrawable;
        this.altDrawable = altDrawable;
        // The listener is wrapped to run in the UI thread mode and receives at most one outcome.
        this.loadCallback = loadListener != null ? new ListenerCallback(this, AsyncCallback.ThreadMode2.UI, loadListener) : null;
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // The fetch starts during construction, before any bounds or callback are set.
        startLoad();
    }

    /**
     * Also used to reload when a frame file has vanished: clearing frames makes running
     * FrameDecoders return early, and the fetch result restarts animation through finishLoad.
     */
    private synchronized void startLoad() {
        usingAlt = false;
        frames = null;
        if (sourcePath != null) {
            if (loaded) {
                loaded = false;
            }
            ImageFetcher.fetch(sourcePath, sourceKey, new DecodeCallback(this, AsyncCallback.ThreadMode2.Heavy));
        } else if (!loaded) {
            loaded = true;
            if (loadCallback != null) {
                loadCallback.callSuccess();
                loadCallback = null;
            }
        }
    }

    synchronized void finishLoad() {
        if (!loaded) {
            loaded = true;
            if (loadCallback != null) {
                loadCallback.callSuccess();
                loadCallback = null;
            }
        }
        if (animating) {
            // Pre-incrementing requestId invalidates any chain still pending, so only the chain
            // with the newest id keeps going.
            TaskRunner.execute(new FrameDecoder(this, ++requestId));
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // For 0 or less only the field changes; an existing roundBuffer stays until the next
        // setBounds releases it, and draw ignores it because it checks cornerRadius.
        if (cornerRadius > 0) {
            if (maskPaint == null) {
                maskPaint = new Paint();
            }
            if (maskBlendPaint == null) {
                maskBlendPaint = new Paint();
                maskBlendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            updateRoundBuffers();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isUsingAlt() {
        return usingAlt;
    }

    public void setCenterCrop(boolean centerCrop) {
        cropToFill = centerCrop;
    }

    @Override
    public int getIntrinsicHeight() {
        // Read once into a local because startLoad, run from frame decoding, can set the field to
        // null between the check and the call; before frames exist, Drawable's default of -1 means
        // no intrinsic size.
        GifSource frames = this.frames;
        return frames == null ? super.getIntrinsicHeight() : frames.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        GifSource frames = this.frames;
        return frames == null ? super.getIntrinsicWidth() : frames.getWidth();
    }

    @Override
    public int getOpacity() {
        // Always translucent: transparent GIF pixels, rounded corners and fit-mode margins leave
        // areas uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Only a change from false to true starts a new chain; turning animation off just clears the
     * flag, and the running chain stops at its next check.
     */
    public synchronized void setAnimating(boolean animating) {
        if (!this.animating && animating) {
            TaskRunner.execute(new FrameDecoder(this, ++requestId));
        }
        this.animating = animating;
    }

    /**
     * Alpha and color filters have no effect; draw never applies them.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Sizes roundBuffer to the bounds: it is allocated on first use, recycled and replaced when
     * the size changes, and kept when the size matches. Empty bounds leave an existing buffer
     * untouched, and a radius of 0 or less releases it.
     */
    private void updateRoundBuffers(){
        if(cornerRadius > 0){
            Rect bounds = getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            if(width > 0 && height > 0){
                if(roundBuffer == null){
                    roundBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    roundCanvas = new Canvas(roundBuffer);
                } else if (roundBuffer.getWidth() != width || roundBuffer.getHeight() != height) {
                    roundBuffer.recycle();
                    roundBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    roundCanvas = new Canvas(roundBuffer);
                }
            }
        }else{
            if(roundBuffer != null){
                roundCanvas = null;
                roundBuffer.recycle();
                roundBuffer = null;
            }
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        // Routed through the four-int form so that both overloads resize the round buffer.
        this.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateRoundBuffers();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (!usingAlt) {
            // The placeholder is drawn only before the load finishes, fitted and centered in the
            // bounds by CropRects.
            if (!loaded && normalDrawable != null) {
                normalDrawable.setBounds(CropRects.centerCrop(normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight(), width, height, drawBounds));
                normalDrawable.draw(canvas);
                return;
            } else if (loaded && frontBuffer != null) {
                matrix.reset();
                float scaleFactor;
                float scaledHeight;
                // Cover mode uses the larger scale: a 200x100 frame in 100x100 bounds gives a
                // width scale of 0.5 and a height of 50, not over 100, so it scales by height to
                // 1.0 and shifts x by (100 - 200) / 2 = -50.
                if(cropToFill){
                    scaleFactor = width / (float) frontBuffer.getWidth();
                    scaledHeight = (float) frontBuffer.getHeight() * scaleFactor;
                    if(scaledHeight > height){
                        matrix.postScale(scaleFactor, scaleFactor);
                        matrix.postTranslate(0f, (height - scaledHeight) / 2f);
                    }else{
                        scaleFactor = height / (float) frontBuffer.getHeight();
                        matrix.postScale(scaleFactor, scaleFactor);
                        matrix.postTranslate((width - scaleFactor * (float)frontBuffer.getWidth()) / 2f, 0f);
                    }
                }else{
                    // Fit mode uses the smaller scale: the same 200x100 frame scales by 0.5 to
                    // 100x50 and shifts y by 25.
                    scaleFactor = width / (float) frontBuffer.getWidth();
                    scaledHeight = (float) frontBuffer.getHeight() * scaleFactor;
                    if(scaledHeight <= height){
                        matrix.postScale(scaleFactor, scaleFactor);
                        matrix.postTranslate(0f, (height - scaledHeight) / 2f);
                    }else{
                        scaleFactor = height / (float) frontBuffer.getHeight();
                        matrix.postScale(scaleFactor, scaleFactor);
                        matrix.postTranslate((width - scaleFactor * (float)frontBuffer.getWidth()) / 2f, 0f);
                    }
                }
                // The rounded path composes in roundBuffer: the mask is a round rect of the full
                // bounds clipped to the frame's mapped area, then SRC_IN keeps the frame only
                // inside it. The corners belong to the bounds, so they round the image only where
                // it reaches the bounds' corners, as in cover mode.
                if (cornerRadius > 0 && roundBuffer != null && !roundBuffer.isRecycled() && roundCanvas != null) {
                    // Clearing removes the last frame and mask, so SRC_IN sees only this draw's
                    // mask.
                    roundCanvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
                    cornerRect.set(0f, 0f, frontBuffer.getWidth(), frontBuffer.getHeight());
                    matrix.mapRect(cornerRect);
                    roundCanvas.save();
                    roundCanvas.clipRect(cornerRect);
                    cornerRect.left = 0;
                    cornerRect.top = 0;
                    cornerRect.right = width;
                    cornerRect.bottom = height;
                    roundCanvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, maskPaint);
                    roundCanvas.restore();
                    roundCanvas.drawBitmap(frontBuffer, matrix, maskBlendPaint);
                    // roundBuffer matches the bounds' size and is drawn at the canvas origin.
                    canvas.drawBitmap(roundBuffer,0f,0f, null);
                } else {
                    canvas.drawBitmap(frontBuffer, matrix, null);
                }
                return;
            } else {
                return;
            }
        } else if (altDrawable != null) {
            altDrawable.setBounds(CropRects.centerCrop(altDrawable.getIntrinsicWidth(), altDrawable.getIntrinsicHeight(), width, height, drawBounds));
            altDrawable.draw(canvas);
        }
    }

    /**
     * Copies the composited frame into backBuffer and then swaps, so frontBuffer always holds a
     * whole frame and the bitmap draw just used becomes the next target. It is called only on the
     * animated path, where onDecoded allocated both buffers.
     */
    public void swapFrame(Bitmap frame) {
        Canvas canvas = new Canvas(backBuffer);
        canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(frame, 0, 0, null);
        Bitmap oldFront = frontBuffer;
        frontBuffer = backBuffer;
        backBuffer = oldFront;
    }

    /**
     * Main-thread half of a frame chain: after the frame delay it rechecks the drawable. If the
     * drawable is still alive, loaded, animating, on the same requestId and has a
     * Drawable.Callback, it hands the next decode back to TaskRunner; otherwise the chain ends.
     */
    public static class FrameScheduler implements Runnable {

        public final WeakReference<ImageDrawable> imageRef;
        public final int expectedRequestId;

        public FrameScheduler(WeakReference<ImageDrawable> imageRef, int expectedRequestId) {
            this.imageRef = imageRef;
            this.expectedRequestId = expectedRequestId;
        }

        @Override
        public void run() {
            ImageDrawable image = imageRef.get();
            if (image != null && image.loaded && image.animating && expectedRequestId == image.requestId && image.getCallback() != null) {
                TaskRunner.execute(new ImageDrawable.FrameDecoder(image, expectedRequestId));
            }
        }
    }

    /**
     * Holds the drawable weakly, so pending tasks do not keep it alive; each run decodes one
     * frame, publishes it and schedules the next through a FrameScheduler.
     */
    public static class FrameDecoder implements Runnable {

        public final WeakReference<ImageDrawable> imageRef;
        public final int expectedRequestId;

        public FrameDecoder(ImageDrawable image, int expectedRequestId) {
            this.imageRef = new WeakReference<ImageDrawable>(image);
            this.expectedRequestId = expectedRequestId;
        }

        public void run() {
            ImageDrawable image = imageRef.get();
            boolean isLoaded = image != null && image.loaded;
            boolean isAnimating = image != null && image.animating;
            boolean sameRequest = image != null && expectedRequestId == image.requestId;
            boolean hasListener = image != null && image.getCallback() != null;
            if (isLoaded && isAnimating && sameRequest && hasListener) {
                GifSource gif = image.frames;
                // frames is null right after startLoad; this chain ends here, and finishLoad
                // starts a new one once the fetch completes.
                if (gif == null) {
                    return;
                }
                File file = gif.frameFile(image.frameIndex);
                // A lost frame file triggers a full reload, and this chain ends here.
                if (file == null || !file.exists()) {
                    Log.w("DTApi", "Image file lost, reloading...");
                    image.startLoad();
                } else {
                    String filePath = file.getAbsolutePath();
                    // Decoded frames are cached under the file's absolute path in the static
                    // cache, so drawables with the same path share them.
                    Bitmap frame = BitmapCache.getBitmap(filePath);
                    if (gif.isAnimated()) {
                        // The delay is read before frameIndex advances, so it belongs to the frame
                        // being shown.
                        int delay = gif.frameDelay(image.frameIndex);
                        if (frame == null) {
                            frame = GifDecoder.decode(file.getAbsolutePath());
                            BitmapCache.putBitmap(filePath, frame);
                        }
                        // A failed decode retries the same frame after 1 s.
                        if (frame == null) {
                            scheduleNext(1000);
                            return;
                        }
                        image.paused = applyDisposal(image.frameIndex, image.paused, image.scratchRegion, image.frames, frame, image.decodedFrame, image.srcPaint);
                        image.swapFrame(compositeFrame(image.frameIndex, image.frames, frame, image.decodedFrame));
                        // Wraps around: with 3 frames, index 2 goes back to 0.
                        image.frameIndex = image.frameIndex < image.frames.frameCount() - 1 ? image.frameIndex + 1 : 0;
                        // Rechecked because animation may have stopped, or a new chain may have
                        // started, while this frame was being decoded.
                        if (image.loaded && image.animating && expectedRequestId == image.requestId) {
                            // A delay of 0 or less falls back to 100 ms.
                            scheduleNext(delay > 0 ? delay : 100);
                        }
                    } else {
                        if (frame == null) {
                            frame = BitmapFactory.decodeFile(file.getAbsolutePath());
                            BitmapCache.putBitmap(filePath, frame);
                        }
                        if (frame != null) {
                            // A still image is shown as it is, and after success no further frame
                            // is scheduled.
                            image.frontBuffer = frame;
                        } else {
                            // A failed decode retries after 1 s.
                            scheduleNext(1000);
                        }
                    }
                    // Reached for still images whether or not decoding succeeded, and for animated
                    // ones only after a frame was published.
                    LoadTracker.track(image);
                }
            } else {
                // If a check fails while the drawable is alive, one FrameScheduler follows after
                // 100 ms; it ends the chain unless every condition holds by then.
                if (image != null) {
                    scheduleNext(100);
                }
            }
        }

        /**
         * Draws the frame at its offsets over the accumulated canvas, which is passed in as
         * backBuffer and is decodedFrame. For RESTORE_TO_PREVIOUS it draws into a mutable copy and
         * returns that copy, leaving decodedFrame unchanged for the next frame; otherwise it draws
         * in place and returns decodedFrame itself.
         */
        private static Bitmap compositeFrame(int frameIndex, GifSource gif, Bitmap frame, Bitmap backBuffer) {
            int[] offsets = gif.frameOffset(frameIndex);
            switch (gif.disposalMethod(frameIndex)) {
                case RESTORE_TO_PREVIOUS:
                    backBuffer = backBuffer.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                default:
                    break;
            }
            new Canvas(backBuffer).drawBitmap(frame, offsets[0], offsets[1], null);
            return backBuffer;
        }

        /**
         * Carries the same requestId, so a newer chain makes this one stop.
         */
        private void scheduleNext(int delay) {
            AppThreads.mainHandler.postDelayed(new FrameScheduler(imageRef, expectedRequestId), delay);
        }

        // Clears the area left by the previous frame; returns whether this frame's area must be cleared next time
        private boolean applyDisposal(int frameIndex, boolean prevSkipped, int[] scratch, GifSource gif, Bitmap frame, Bitmap backBuffer, Paint srcPaint) {
            // Frame 0 fills the whole canvas with its background color, so each loop starts clean.
            // For later frames the recorded area is filled with the previous frame's background
            // color, using SRC so that a transparent color clears pixels.
            if (frameIndex == 0) {
                new Canvas(backBuffer).drawColor(gif.backgroundColor(0), PorterDuff.Mode.SRC);
            } else if (prevSkipped) {
                Canvas c = new Canvas(backBuffer);
                srcPaint.setColor(gif.backgroundColor(frameIndex - 1));
                c.drawRect(scratch[0], scratch[1], scratch[2], scratch[3], srcPaint);
            }
            if (gif.disposalMethod(frameIndex) == GifConstants.DisposalMethod.RESTORE_TO_BACKGROUND_COLOR) {
                int[] offsets = gif.frameOffset(frameIndex);
                // Records the area in canvas coordinates: an offset of (10,20) with a 30x40 frame
                // gives (10,20,40,60).
                scratch[0] = offsets[0];
                scratch[1] = offsets[1];
                scratch[2] = offsets[0] + frame.getWidth();
                scratch[3] = offsets[1] + frame.getHeight();
                return true;
            }
            return false;
        }
    }
}
