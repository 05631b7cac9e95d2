// Stand-in for Glide's com.bumptech.glide.request.transition.Transition: how a loaded resource is
// shown (the stand-in shows it at once, so it has no members).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
