// Stand-in for Glide's com.bumptech.glide.RequestBuilder: really reads the image its URL names
// (file:, content:, http(s):), decodes it off the main thread, applies the transformations and
// shows it; a later load or clear on the same view cancels the earlier one.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each load reads and decodes its source again, because this stub keeps no memory or disk cache,
 * unlike Glide.
 */
public class RequestBuilder<T> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, Object> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String url;
    private Drawable placeholder;
    private Drawable error;
    private int width;
    private int height;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    static void cancel(Object key) {
        synchronized (PENDING) {
            PENDING.remove(key);
        }
    }

    public RequestBuilder<T> placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestBuilder<T> error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @SafeVarargs
    public final RequestBuilder<T> transform(Transformation<Bitmap>... transformations) {
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    public void into(final ImageView view) {
        into(new Target<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        }, view);
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(Y target) {
        Object key = target instanceof CustomViewTarget
                ? ((CustomViewTarget<?, ?>) target).getView() : target;
        into((Target<Drawable>) target, key);
        return target;
    }

    private void into(final Target<Drawable> target, final Object key) {
        final Object token = new Object();
        synchronized (PENDING) {
            PENDING.put(key, token);
        }
        target.onLoadStarted(placeholder);
        if (url == null || url.isEmpty()) {
            target.onLoadFailed(error);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode();
                final Drawable result = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (PENDING.get(key) != token) return;
                            PENDING.remove(key);
                        }
                        // Glide hands the target a transition object here (a no-op one by
                        // default), not the null this stub passes.
                        if (result == null) target.onLoadFailed(error);
                        else target.onResourceReady(result, null);
                    }
                });
            }
        });
    }

    private Bitmap decode() {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            InputStream stream;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                stream = new URL(url).openStream();
            } else if (scheme == null) {
                stream = new FileInputStream(url);
            } else {
                stream = context.getContentResolver().openInputStream(uri);
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
            if (bitmap == null) return null;
            // Stretches the bitmap to exactly width by height, whereas Glide's override keeps the
            // aspect ratio when it downsamples.
            if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            for (Transformation<Bitmap> transformation : transformations) {
                // Transformations get the bitmap's own size here, where Glide passes the size the
                // target asked for.
                bitmap = transformation.transform(context, bitmap, bitmap.getWidth(), bitmap.getHeight());
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
