// Stand-in for Glide's com.bumptech.glide.request.target.CustomViewTarget: a Target bound to a view.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class CustomViewTarget<T extends View, Z> implements Target<Z> {

    protected final T view;

    public CustomViewTarget(T view) {
        // Stores a null view as given, where Glide's constructor throws a NullPointerException.
        this.view = view;
    }

    public final T getView() {
        return view;
    }

    protected void onResourceLoading(Drawable placeholder) {
    }

    protected abstract void onResourceCleared(Drawable placeholder);

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        onResourceLoading(placeholder);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        onResourceCleared(placeholder);
    }
}
