// Stand-in for androidx.leanback's VideoSupportFragment: a PlaybackSupportFragment with a surface
// under its rows for the video.
package androidx.leanback.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class VideoSupportFragment extends PlaybackSupportFragment {

    private SurfaceView mVideoSurface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Built in code here, while leanback inflates its own video surface layout into the root.
        mVideoSurface = new SurfaceView(inflater.getContext());
        root.addView(mVideoSurface, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public SurfaceView getSurfaceView() {
        return mVideoSurface;
    }

    @Override
    public void onDestroyView() {
        mVideoSurface = null;
        super.onDestroyView();
    }
}
