/*
 * Presents a playback controls row by inflating the row layout and building child holders from a
 * detail presenter, a playback controls presenter and a control bar presenter. Binding places the
 * row's item, image, action adapters and times onto those holders. Both child presenters report
 * selection and clicks through the shared listeners below, which reach the row holder through the
 * BoundData objects filled in at bind time. The row holder also listens to the row's playback
 * progress to update times and move a time label over the progress bar. The color and hideDetails
 * fields are read when holders are created or bound, so they take effect only for later creations
 * or binds.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.util.MathUtil;

import com.tordaria.zabava.R;

import ru.rt.video.app.utils.ViewsKt;

public class CustomPlaybackControlsRowPresenter extends PlaybackRowPresenter {

    public CustomPlayerControlsPresenter playerControlsPresenter;
    public Presenter detailPresenter;
    public ControlBarPresenter controlBarPresenter;
    public OnActionClickedListener actionClickedListener;
    /**
     * Becomes true once setBackgroundColor is called. From then on backgroundColor replaces the
     * resource color, both for the controls background and for the dock background of fixed-height
     * layouts.
     */
    public boolean hasBackgroundColor;
    public int backgroundColor = 0;
    /**
     * When true, customColor becomes the progress color of holders created afterwards, instead of
     * the theme attribute or the resource color.
     */
    public boolean hasCustomColor;
    public int customColor = 0;
    /**
     * When true, createRowViewHolder leaves out the control bar view, and rows without an item
     * hide their controls container. The value is also passed as-is to enableSecondaryActions on
     * every bind.
     */
    public boolean hideDetails;
    /**
     * Both of these are replaced on each bind by lambdas that capture that holder, and cleared on
     * unbind. They are null before the first bind and after an unbind, and they act only on the
     * most recently bound row.
     */
    public OnLiveUpdateListener liveUpdateListener;
    public OnThumbDescriptionVisibilityListener thumbDescriptionVisibilityListener;
    /**
     * Static, so it is shared by every instance. highlightView loads it from a dimension resource
     * whenever it is still zero.
     */
    public static float elevation;

    /**
     * Dispatches only when the holder or item differs by reference from the last one reported, so
     * the same control is not reported twice in a row. The cast holds because both bound data
     * objects given to the child presenters are this class's BoundData.
     */
    public final ControlBarPresenter.OnControlSelectedListener controlSelectedListener =
            new ControlBarPresenter.OnControlSelectedListener() {
        @Override
        public void onControlSelected(Presenter.ViewHolder itemViewHolder, Object item, ControlBarPresenter.BoundData data) {
            CustomPlaybackControlsRowPresenter.ViewHolder vh = ((BoundData) data).viewHolder;
            if (vh.selectedHolder != itemViewHolder || vh.selectedItem != item) {
                vh.selectedHolder = itemViewHolder;
                vh.selectedItem = item;
                vh.dispatchItemSelected();
            }
        }
    };

    /**
     * The row's item-click listener is told first. After that, and only for Action items, the
     * presenter-wide actionClickedListener is told.
     */
    public final ControlBarPresenter.OnControlClickedListener controlClickedListener =
            new ControlBarPresenter.OnControlClickedListener() {
        @Override
        public void onControlClicked(Presenter.ViewHolder itemViewHolder, Object item, ControlBarPresenter.BoundData data) {
            CustomPlaybackControlsRowPresenter.ViewHolder currentViewHolder = ((BoundData) data).viewHolder;
            if (currentViewHolder.getOnItemViewClickedListener() != null) {
                currentViewHolder.getOnItemViewClickedListener().onItemClicked(itemViewHolder, item, currentViewHolder, currentViewHolder.getRow());
            }
            OnActionClickedListener listener = actionClickedListener;
            if (listener != null && (item instanceof Action)) {
                listener.onActionClicked((Action) item);
            }
        }
    };

    /**
     * Turns off the header and the select effect. Both child presenters get the same selection and
     * click listeners, so events from either one arrive at the same code.
     */
    public CustomPlaybackControlsRowPresenter(Presenter detailPresenter) {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        this.detailPresenter = detailPresenter;
        this.playerControlsPresenter = new CustomPlayerControlsPresenter(2131624108);
        this.controlBarPresenter = new ControlBarPresenter(2131624075);
        playerControlsPresenter.setOnControlSelectedListener(controlSelectedListener);
        controlBarPresenter.setOnControlSelectedListener(controlSelectedListener);
        controlBarPresenter.setOnControlClickedListener(controlClickedListener);
        playerControlsPresenter.setOnControlClickedListener(controlClickedListener);
    }

    /**
     * Returns a fixed color resource, used as the controls background when setBackgroundColor has
     * not been called.
     */
    public final int resolveBackgroundColor(Context context) {
        return context.getResources().getColor(2131099807);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        hasBackgroundColor = true;
    }

    /**
     * Switches between a wrapping layout and a fixed-height layout. With WRAP_CONTENT, the
     * controls container wraps, the progress container loses its margins, the dock loses its
     * background and the progress container is raised. With any other height, the controls
     * container takes the remaining space (height 0, weight 1), the margins saved in
     * createRowViewHolder come back, the dock gets its color and is raised. For example, a height
     * of 200 makes contentContainer 200px tall.
     */
    public final void updateLayoutHeight(ViewHolder vh, int height) {
        ViewGroup.LayoutParams params = vh.contentContainer.getLayoutParams();
        params.height = height;
        vh.contentContainer.setLayoutParams(params);

        ViewGroup.MarginLayoutParams progressContainerParams =
                (ViewGroup.MarginLayoutParams) vh.progressContainer.getLayoutParams();
        LinearLayout.LayoutParams controlContainerParams =
                (LinearLayout.LayoutParams) vh.controlsContainer.getLayoutParams();
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            controlContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            controlContainerParams.weight = 0;
            progressContainerParams.setMarginStart(0);
            progressContainerParams.setMarginEnd(0);
            vh.backgroundContainer.setBackground(null);
            vh.highlightView(vh.progressContainer);
            playerControlsPresenter.enableTimeMargins(vh.playbackControlsHolder, true);
        } else {
            controlContainerParams.height = 0;
            controlContainerParams.weight = 1;
            progressContainerParams.setMarginStart(vh.marginStart);
            progressContainerParams.setMarginEnd(vh.marginEnd);
            vh.backgroundContainer.setBackgroundColor(hasBackgroundColor ?
                    backgroundColor :
                    vh.backgroundContainer.getContext().getResources().getColor(2131099807));
            vh.highlightView(vh.backgroundContainer);
            playerControlsPresenter.enableTimeMargins(vh.playbackControlsHolder, false);
        }

        // The layout params objects were changed in place, so they are set back here for the views
        // to take the new values.
        vh.controlsContainer.setLayoutParams(controlContainerParams);
        vh.progressContainer.setLayoutParams(progressContainerParams);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);

        ViewHolder vh = (ViewHolder) holder;

        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();

        playerControlsPresenter.enableSecondaryActions(hideDetails);
        // With no item there is nothing for the detail presenter to bind, so the controls
        // container is shown only when details are not hidden.
        if (row.getItem() == null) {
            vh.controlsContainer.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
        } else {
            vh.controlsContainer.setVisibility(View.VISIBLE);
            if (vh.detailViewHolder != null) {
                detailPresenter.onBindViewHolder(vh.detailViewHolder, row.getItem());
            }
        }

        // The thumbnail's height drives the content height only when both the image and the item
        // are set; otherwise the image is cleared and the layout wraps.
        if (row.getImageDrawable() != null && row.getItem() != null) {
            vh.thumbnail.setImageDrawable(row.getImageDrawable());
            ViewGroup.LayoutParams params = vh.thumbnail.getLayoutParams();
            updateLayoutHeight(vh, params.height);
        } else {
            vh.thumbnail.setImageDrawable(null);
            updateLayoutHeight(vh, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // These fields must be filled before the onBindViewHolder calls. The child presenters read
        // the adapters and presenter from them, and the select and click listeners read viewHolder
        // back from them. The playback data carries both adapters, while the control bar data
        // carries only the secondary one.
        vh.playbackBoundData.adapter = row.getPrimaryActionsAdapter();
        vh.playbackBoundData.secondaryActionsAdapter = row.getSecondaryActionsAdapter();
        vh.playbackBoundData.presenter = vh.getActionPresenter(true);
        vh.playbackBoundData.viewHolder = vh;
        playerControlsPresenter.onBindViewHolder(vh.playbackControlsHolder, vh.playbackBoundData);

        vh.controlBarBoundData.adapter = row.getSecondaryActionsAdapter();
        vh.controlBarBoundData.presenter = vh.getActionPresenter(false);
        vh.controlBarBoundData.viewHolder = vh;
        controlBarPresenter.onBindViewHolder(vh.controlBarHolder, vh.controlBarBoundData);

        // Duration, position and buffered position are each clamped to int range before they are
        // passed on.
        playerControlsPresenter.setTotalTime(vh.playbackControlsHolder, MathUtil.safeLongToInt(row.getDuration()));
        playerControlsPresenter.setCurrentTimeLong(vh.playbackControlsHolder, MathUtil.safeLongToInt(row.getCurrentPosition()));
        playerControlsPresenter.setSecondaryProgress(vh.playbackControlsHolder, MathUtil.safeLongToInt(row.getBufferedPosition()));

        // Progress changes of the row now reach this holder's progressCallback until
        // onUnbindRowViewHolder detaches it.
        row.setOnPlaybackProgressChangedListener(vh.progressCallback);

        // Maps a position to bar progress as max × position / duration, computed in float and then
        // truncated. For example, max 1000, position 30 and duration 120 give 250. A duration of
        // zero or less gives 0.
        liveUpdateListener = (currentPosition, duration) -> {
            float progress = 0;
            if (duration > 0) {
                progress = (float) vh.progressBar.getMax() * currentPosition / duration;
            }
            vh.progressBar.setProgress((int) progress);
        };
        // INVISIBLE keeps the label's space in the layout, so hiding it does not move its
        // siblings.
        thumbDescriptionVisibilityListener = isVisible -> {
            if (isVisible) {
                vh.timeView.setVisibility(View.VISIBLE);
            } else {
                vh.timeView.setVisibility(View.INVISIBLE);
            }
        };
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Inflated against the parent to get matching layout params, but not attached, because the
        // caller adds the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(2131624109, parent, false);
        ViewHolder vh = new ViewHolder(v, detailPresenter);

        // The margins are saved from the newly inflated layout before any bind. updateLayoutHeight
        // zeroes them for wrapping layouts and restores these saved values for fixed heights.
        ViewGroup.MarginLayoutParams progressContainerParams =
                (ViewGroup.MarginLayoutParams) vh.progressContainer.getLayoutParams();
        vh.marginStart = progressContainerParams.getMarginStart();
        vh.marginEnd = progressContainerParams.getMarginEnd();

        // The playback controls view is created with the progress container as its parent and
        // added to it further down.
        vh.playbackControlsHolder =
                (PlaybackControlsPresenter.ViewHolder) playerControlsPresenter.onCreateViewHolder(vh.progressContainer);

        // progress color: the custom one if set, else the theme attribute, else the fallback color
        int progressColor;
        if (hasCustomColor) {
            progressColor = customColor;
        } else {
            Context context = vh.progressContainer.getContext();
            TypedValue value = new TypedValue();
            progressColor = context.getTheme().resolveAttribute(2130969156, value, true)
                    ? context.getResources().getColor(value.resourceId)
                    : context.getResources().getColor(2131099834);
        }
        playerControlsPresenter.setProgressColor(vh.playbackControlsHolder, progressColor);

        // This uses the same priority as the dock background: the color from setBackgroundColor if
        // set, otherwise the color resource.
        playerControlsPresenter.setBackgroundColor(
                vh.playbackControlsHolder,
                hasBackgroundColor ? backgroundColor : resolveBackgroundColor(vh.view.getContext()));

        vh.progressContainer.addView(vh.playbackControlsHolder.view);

        vh.controlBarHolder = controlBarPresenter.onCreateViewHolder(vh.secondaryContainer);
        // This is decided once per holder, so changing hideDetails later does not add or remove
        // the control bar of existing holders.
        if (!hideDetails) {
            vh.secondaryContainer.addView(vh.controlBarHolder.view);
        }

        ((PlaybackControlsRowView) vh.view).setOnUnhandledKeyListener(new PlaybackControlsRowView.OnUnhandledKeyListener() {
            @Override
            public boolean onUnhandledKey(KeyEvent event) {
                if (vh.selectedItem != null && vh.selectedItem instanceof Action) {
                    OnActionClickedListener listener = actionClickedListener;
                    if (listener != null) {
                        listener.onActionClicked((Action) vh.selectedItem);
                        return true;
                    }
                }
                return false;
            }
        });

        return vh;
    }

    @Override
    public void onRowViewAttachedToWindow(RowPresenter.ViewHolder holder) {
        // The detail holder follows the row's attach state, and onRowViewDetachedFromWindow below
        // mirrors this on detach.
        super.onRowViewAttachedToWindow(holder);
        ViewHolder vh = (ViewHolder) holder;
        if (detailPresenter != null) {
            detailPresenter.onViewAttachedToWindow(vh.detailViewHolder);
        }
    }

    @Override
    public void onRowViewDetachedFromWindow(RowPresenter.ViewHolder holder) {
        super.onRowViewDetachedFromWindow(holder);
        ViewHolder vh = (ViewHolder) holder;
        if (detailPresenter != null) {
            detailPresenter.onViewDetachedFromWindow(vh.detailViewHolder);
        }
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        // When the row gains selection, the control already selected in it is reported again.
        // dispatchItemSelected returns early for rows that are not selected.
        super.onRowViewSelected(holder, selected);
        if (selected) {
            ((ViewHolder) holder).dispatchItemSelected();
        }
    }

    @Override
    public void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // The row is read first, while the holder still refers to it.
        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();
        // The presenter-wide listeners and the row's progress listener are cleared so that nothing
        // keeps driving the views of a holder that is being recycled.
        liveUpdateListener = null;
        thumbDescriptionVisibilityListener = null;
        if (vh.detailViewHolder != null) {
            detailPresenter.onUnbindViewHolder(vh.detailViewHolder);
        }
        playerControlsPresenter.onUnbindViewHolder(vh.playbackControlsHolder);
        controlBarPresenter.onUnbindViewHolder(vh.controlBarHolder);
        row.setOnPlaybackProgressChangedListener(null);
        super.onUnbindRowViewHolder(holder);
    }

    @Override
    public void onReappear(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        playerControlsPresenter.showPrimaryActions(vh.playbackControlsHolder);
        if (vh.view.hasFocus()) {
            playerControlsPresenter.resetFocus(vh.playbackControlsHolder);
        }
    }

    /**
     * Adds a link back to the row holder, so the shared select and click listeners can reach its
     * selection state and row.
     */
    public static class BoundData extends PlaybackControlsPresenter.BoundData {
        public ViewHolder viewHolder;
    }

    public interface OnLiveUpdateListener {
        void onLiveUpdate(int currentPosition, int duration);
    }

    public interface OnThumbDescriptionVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Holds the views found by id in the row layout, the child presenter holders and their bound
     * data, the current selection and the view that is currently raised.
     */
    public class ViewHolder extends PlaybackRowPresenter.ViewHolder {
        public final ViewGroup backgroundContainer;
        public final ViewGroup contentContainer;
        public final ImageView thumbnail;
        public final ViewGroup controlsContainer;
        public final Presenter.ViewHolder detailViewHolder;
        public final ViewGroup progressContainer;
        public final ViewGroup secondaryContainer;
        public final View spacerView;
        /**
         * These are copied from the progress container's layout params in createRowViewHolder and
         * restored by updateLayoutHeight for fixed heights.
         */
        public int marginStart;
        public int marginEnd;
        public PlaybackControlsPresenter.ViewHolder playbackControlsHolder;
        public BoundData playbackBoundData = new BoundData();
        public Presenter.ViewHolder controlBarHolder;
        public BoundData controlBarBoundData = new BoundData();
        /**
         * The last control reported by controlSelectedListener. It is compared by reference to
         * skip repeat reports, and it is read by the unhandled-key listener.
         */
        public Presenter.ViewHolder selectedHolder;
        public Object selectedItem;
        /**
         * The view last raised by highlightView. It is lowered again when another view is raised.
         */
        public View selectedView;
        public TextView timeView;
        public ProgressBar progressBar;

        /**
         * Forwards the row's buffered position, current position and duration to the controls
         * presenter. The current position also updates the text and position of the time label.
         */
        public final PlaybackControlsRow.OnPlaybackProgressCallback progressCallback =
                new PlaybackControlsRow.OnPlaybackProgressCallback() {
                    @Override
                    public void onBufferedPositionChanged(PlaybackControlsRow row, long bufferedPosition) {
                        final CustomPlayerControlsPresenter presenter =
                                CustomPlaybackControlsRowPresenter.this.playerControlsPresenter;
                        final PlaybackControlsPresenter.ViewHolder viewHolder = playbackControlsHolder;
                        presenter.setSecondaryProgressLong(viewHolder, bufferedPosition);
                    }

                    @Override
                    public void onCurrentPositionChanged(PlaybackControlsRow row, long newPos) {
                        final CustomPlayerControlsPresenter presenter =
                                CustomPlaybackControlsRowPresenter.this.playerControlsPresenter;
                        presenter.setCurrentTimeLong(playbackControlsHolder, newPos);

                        // The position is clamped to int range and then shifted by timeOffset when
                        // that is not negative. For example, position 65000 with offset 3600000
                        // formats as "01:01:05".
                        long currentPosition = MathUtil.safeLongToInt(row.getCurrentPosition());
                        long timeOffset = presenter.timeOffset;
                        String currentTime = timeOffset < 0L
                                ? presenter.formatTime(currentPosition)
                                : presenter.formatTime(currentPosition + timeOffset);

                        timeView.setText(currentTime);

                        // Centers the label over the progress point: x = progress × barWidth / max
                        // − labelWidth / 2, with the product computed in long. For example,
                        // progress 500 of 1000 on an 800px bar with a 100px label gives x = 350.
                        ProgressBar progressBar = (ProgressBar) CustomPlaybackControlsRowPresenter.ViewHolder.this.view
                                .findViewById(R.id.playback_progress);

                        final TextView view = timeView;
                        int[] coordinates = new int[2];
                        progressBar.getLocationInWindow(coordinates);
                        int progressValue = progressBar.getProgress();
                        int progressMax = progressBar.getMax();
                        view.setX((long) progressValue * progressBar.getWidth() / progressMax -
                                timeView.getWidth() / 2.0F);
                    }

                    @Override
                    public void onDurationChanged(PlaybackControlsRow row, long newDuration) {
                        CustomPlaybackControlsRowPresenter.this.playerControlsPresenter
                                .setTotalTimeLong(playbackControlsHolder, newDuration);
                    }
                };

        public ViewHolder(View rootView, Presenter detailPresenter) {
            super(rootView);
            backgroundContainer = (ViewGroup) rootView.findViewById(R.id.controls_dock);
            contentContainer = (ViewGroup) rootView.findViewById(R.id.controls_content);
            thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
            controlsContainer = (ViewGroup) rootView.findViewById(R.id.controls_container);
            progressContainer = (ViewGroup) rootView.findViewById(R.id.progress_container);
            secondaryContainer = (ViewGroup) rootView.findViewById(R.id.lb_control_bar_container);
            spacerView = rootView.findViewById(R.id.controls_spacer);
            // A detail holder exists only when a detail presenter was given, and its view goes
            // into controlsContainer.
            detailViewHolder = detailPresenter == null ? null : detailPresenter.onCreateViewHolder(controlsContainer);
            if (detailViewHolder != null) {
                View v = detailViewHolder.view;
                controlsContainer.addView(v);
            }
            Context context = rootView.getContext();
            // The time label is inflated without a parent, so it gets explicit wrap-content layout
            // params.
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView timeInfoView = (TextView) LayoutInflater.from(context).inflate(2131624237, null, false);
            timeInfoView.setLayoutParams(timeParams);
            timeView = timeInfoView;
            // The controls container's margins are zeroed in place, and the params are set back
            // after the title padding is applied.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) controlsContainer.getLayoutParams();
            params.setMarginStart(0);
            params.setMarginEnd(0);
            TextView playbackTitle = (TextView) controlsContainer.findViewById(R.id.playback_title);
            // The title gets 130dp of right padding and 2dp of bottom padding, converted to
            // pixels.
            playbackTitle.setPadding(0, 0, ViewsKt.dpToPx(130), ViewsKt.dpToPx(2));
            controlsContainer.setLayoutParams(params);
            // Inflated against progressContainer to get its layout params, but attached separately
            // below.
            progressBar = (ProgressBar) LayoutInflater.from(rootView.getContext())
                    .inflate(2131624129, progressContainer, false);
            // The time label goes in at child index 2 of contentContainer, so that container must
            // already have at least two children.
            contentContainer.addView(timeView, 2);
            progressContainer.addView(progressBar);
        }

        /**
         * Reports nothing unless the row is selected; with no selected holder a null selection is reported.
         */
        public void dispatchItemSelected() {
            if (!isSelected()) {
                return;
            }
            if (selectedHolder == null) {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(null, null, this, getRow());
                }
            } else if (getOnItemViewSelectedListener() != null) {
                getOnItemViewSelectedListener().onItemSelected(selectedHolder, selectedItem, this, getRow());
            }
        }

        /**
         * Primary uses the primary actions adapter, secondary the secondary one. A
         * ControlButtonPresenterSelector gives its primary or secondary presenter; otherwise the
         * presenter for the first item, or for null when empty.
         */
        public Presenter getActionPresenter(boolean primary) {
            ObjectAdapter adapter;
            if (primary) {
                adapter = ((PlaybackControlsRow) getRow()).getPrimaryActionsAdapter();
            } else {
                adapter = ((PlaybackControlsRow) getRow()).getSecondaryActionsAdapter();
            }
            if (adapter == null) {
                return null;
            }
            PresenterSelector selector = adapter.getPresenterSelector();
            if (selector instanceof ControlButtonPresenterSelector) {
                ControlButtonPresenterSelector buttonSelector = (ControlButtonPresenterSelector) selector;
                return primary ? buttonSelector.getPrimaryPresenter() : buttonSelector.getSecondaryPresenter();
            }
            int size = adapter.size();
            return adapter.getPresenter(size > 0 ? adapter.get(0) : null);
        }

        /**
         * Keeps only one view per holder raised at a time. The previous view loses its rounded
         * clip and its Z, and the new view gets both.
         */
        public void highlightView(View view) {
            if (selectedView != null) {
                RoundedRectHelper.setClipToRoundedOutline(selectedView, false);
                ViewCompat.setZ(selectedView, 0);
            }
            selectedView = view;
            RoundedRectHelper.setClipToRoundedOutline(selectedView, true);
            if (elevation == 0) {
                elevation = view.getResources().getDimensionPixelSize(2131165591);
            }
            ViewCompat.setZ(view, elevation);
        }
    }


}
