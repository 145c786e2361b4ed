package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Picasso image loader's request: shows the placeholder at once, fetches the
 * bitmap off the main thread and sets it (or the error drawable) on the main thread.
 */
public class RequestCreator {

    private final Picasso picasso;
    private final String path;
    private int placeholderId;
    private int errorId;
    private int width;
    private int height;
    private boolean centerCrop;

    RequestCreator(Picasso picasso, String path) {
        this.picasso = picasso;
        this.path = path;
    }

    public RequestCreator placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /** The drawable shown if the load fails. */
    public RequestCreator error(int resId) {
        errorId = resId;
        return this;
    }

    /** Resizes the picture to width x height. */
    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Crops the resized picture from its centre instead of stretching it. */
    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        picasso.workers.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                // Nothing cancels an earlier request into this view, so a slower one can overwrite
                // a newer picture; Picasso cancels it.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /** The decoded, resized picture, or null if it could not be loaded. */
    private Bitmap fetch() {
        Bitmap bitmap;
        try {
            // Only URLs open: a bare file path throws MalformedURLException and ends on the error
            // drawable, unlike Picasso, which also loads files and content URIs.
            InputStream in = new URL(path).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (centerCrop) {
            return ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
