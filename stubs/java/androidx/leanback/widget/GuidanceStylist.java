// Stand-in for androidx.leanback:leanback's GuidanceStylist: inflates the guidance side of a guided
// step (title, description, breadcrumb, icon) from onProvideLayoutId() and fills it.
package androidx.leanback.widget;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class GuidanceStylist {

    public static class Guidance {
        private final String title;
        private final String description;
        private final String breadcrumb;
        private final Drawable iconDrawable;

        public Guidance(String title, String description, String breadcrumb, Drawable icon) {
            this.title = title;
            this.description = description;
            this.breadcrumb = breadcrumb;
            this.iconDrawable = icon;
        }

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getBreadcrumb() { return breadcrumb; }
        public Drawable getIconDrawable() { return iconDrawable; }
    }

    private TextView titleView;
    private TextView descriptionView;
    private TextView breadcrumbView;
    private ImageView iconView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Guidance guidance) {
        View view = inflater.inflate(onProvideLayoutId(), container, false);
        titleView = (TextView) view.findViewById(R.id.guidance_title);
        descriptionView = (TextView) view.findViewById(R.id.guidance_description);
        breadcrumbView = (TextView) view.findViewById(R.id.guidance_breadcrumb);
        iconView = (ImageView) view.findViewById(R.id.guidance_icon);
        if (guidance != null) {
            if (titleView != null) titleView.setText(guidance.getTitle());
            if (descriptionView != null) descriptionView.setText(guidance.getDescription());
            if (breadcrumbView != null) breadcrumbView.setText(guidance.getBreadcrumb());
            if (iconView != null) {
                if (guidance.getIconDrawable() != null) {
                    iconView.setImageDrawable(guidance.getIconDrawable());
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    public void onDestroyView() {
        titleView = null;
        descriptionView = null;
        breadcrumbView = null;
        iconView = null;
    }

    public int onProvideLayoutId() {
        return R.layout.lb_guidance;
    }

    public TextView getTitleView() { return titleView; }
    public TextView getDescriptionView() { return descriptionView; }
    public TextView getBreadcrumbView() { return breadcrumbView; }
}
