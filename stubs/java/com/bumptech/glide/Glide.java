// Stand-in for Glide's com.bumptech.glide.Glide: the entry point, Glide.with(...).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
