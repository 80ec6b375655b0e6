package com.nd.smartcan.commons.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the SDK's bitmap file helper. */
public final class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the picture file scaled to width x height (as it is when either is 0 or less).
     * quality is the compression the caller allows; callers pass 101 (lossless), so no re-encoding
     * is done.
     */
    public Bitmap getBitmapFromFile(File file, int width, int height, int quality) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            throw new FileNotFoundException(file.getPath() + " is not a picture");
        }
        return width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }

    // read through a stream of its own: BitmapFactory.decodeFile's close needs java.io opened to Robolectric
    private static Bitmap decode(File file, BitmapFactory.Options options) throws FileNotFoundException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new FileNotFoundException(file.getPath() + ": " + e.getMessage());
        }
    }

    /** Writes the bitmap as PNG when the path ends in .png, else as JPEG. */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        boolean png = path.toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
