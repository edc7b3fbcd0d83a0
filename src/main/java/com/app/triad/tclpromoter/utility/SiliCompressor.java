package com.app.triad.tclpromoter.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shrinks a photo before it is uploaded: the image is decoded at a reduced size that still covers
 * MAX_WIDTH x MAX_HEIGHT, scaled down to fit inside that box, and written as a JPEG of quality
 * QUALITY into the app's pictures folder.
 *
 * Usage: path = SiliCompressor.with(context).compress(path, deleteSourceImage);
 */
public class SiliCompressor {

    private static final int MAX_WIDTH = 816;
    private static final int MAX_HEIGHT = 612;
    private static final int QUALITY = 80;

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Compresses the image file at imagePath into a new JPEG and returns the new file's path.
     * deleteSourceImage deletes the original afterwards (the screens pass true for their own
     * camera files and false for pictures picked from the gallery).
     *
     * @throws IllegalArgumentException when imagePath is not a readable image
     * @throws IllegalStateException    when the compressed file cannot be written
     */
    public String compress(String imagePath, boolean deleteSourceImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not an image: " + imagePath);
        }

        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + imagePath);
        }

        Bitmap scaled = scaleToFit(bitmap);

        File output = new File(outputFolder(), "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + output, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }

        if (deleteSourceImage) {
            new File(imagePath).delete();
        }
        return output.getAbsolutePath();
    }

    // Largest power of two that keeps the decoded image at least MAX_WIDTH x MAX_HEIGHT (either
    // way round)
    private int sampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int maxLong = Math.max(MAX_WIDTH, MAX_HEIGHT);
        int maxShort = Math.min(MAX_WIDTH, MAX_HEIGHT);
        int inSampleSize = 1;
        while (longSide / (inSampleSize * 2) >= maxLong && shortSide / (inSampleSize * 2) >= maxShort) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // Scales down, keeping the aspect ratio, so the image fits inside MAX_WIDTH x MAX_HEIGHT
    // (either way round, so portrait photos keep their size too)
    private Bitmap scaleToFit(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxLong = Math.max(MAX_WIDTH, MAX_HEIGHT);
        int maxShort = Math.min(MAX_WIDTH, MAX_HEIGHT);
        float ratio = Math.min((float) maxLong / Math.max(width, height), (float) maxShort / Math.min(width, height));
        if (ratio >= 1f) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    // The app's own pictures folder (falls back to internal files when there is no external
    // storage)
    private File outputFolder() {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
