// Stand-in for Glide's com.bumptech.glide.RequestManager: starts and clears loads.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    /** Cancels the view's pending load and clears its image. */
    public void clear(View view) {
        RequestBuilder.cancel(view);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
    }
}
