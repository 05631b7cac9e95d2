// Stand-in for Glide's com.bumptech.glide.load.Transformation: changes a decoded resource.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
