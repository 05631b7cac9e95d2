// Stand-in for androidx.leanback:leanback's GuidedAction: one row of a guided step (id, title,
// description, icon, check state, sub-actions) with its Builder, under the library's member names.
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;

import java.util.List;

public class GuidedAction {

    public static final long NO_ID = -1;
    public static final long ACTION_ID_NEXT = -2;
    public static final long ACTION_ID_CURRENT = -3;

    public static final int NO_CHECK_SET = 0;
    public static final int CHECKBOX_CHECK_SET_ID = -1;

    private long id = NO_ID;
    private CharSequence title;
    private CharSequence description;
    private CharSequence editDescription;
    private Drawable icon;
    private boolean checked;
    private int checkSetId = NO_CHECK_SET;
    private boolean enabled = true;
    private boolean focusable = true;
    private boolean infoOnly;
    private int editInputType = InputType.TYPE_CLASS_TEXT;
    private List<GuidedAction> subActions;

    protected GuidedAction() {
    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }
    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public CharSequence getEditDescription() {
        return editDescription;
    }

    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckSetId() {
        return checkSetId;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean infoOnly() {
        return infoOnly;
    }

    public int getEditInputType() {
        return editInputType;
    }

    public List<GuidedAction> getSubActions() {
        return subActions;
    }
    public boolean hasSubActions() {
        return subActions != null;
    }

    public static class Builder extends BuilderBase<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public GuidedAction build() {
            GuidedAction action = new GuidedAction();
            applyValues(action);
            return action;
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class BuilderBase<B extends BuilderBase> {
        private final Context context;
        private long id = NO_ID;
        private CharSequence title;
        private CharSequence description;
        private CharSequence editDescription;
        private boolean checked;
        private int checkSetId = NO_CHECK_SET;
        private boolean enabled = true;
        private boolean infoOnly;
        private int editInputType = InputType.TYPE_CLASS_TEXT;
        private List<GuidedAction> subActions;

        public BuilderBase(Context context) {
            this.context = context;
        }

        protected final void applyValues(GuidedAction action) {
            action.id = id;
            action.title = title;
            action.description = description;
            action.editDescription = editDescription;
            action.checked = checked;
            action.checkSetId = checkSetId;
            action.enabled = enabled;
            action.focusable = !infoOnly;
            action.infoOnly = infoOnly;
            action.editInputType = editInputType;
            action.subActions = subActions;
        }

        public B id(long id) {
            this.id = id;
            return (B) this;
        }

        public B title(CharSequence title) {
            this.title = title;
            return (B) this;
        }

        public B title(int titleResourceId) {
            this.title = context.getString(titleResourceId);
            return (B) this;
        }

        public B description(CharSequence description) {
            this.description = description;
            return (B) this;
        }

        public B editDescription(int editDescriptionResourceId) {
            this.editDescription = context.getString(editDescriptionResourceId);
            return (B) this;
        }

        public B checked(boolean checked) {
            this.checked = checked;
            return (B) this;
        }

        public B checkSetId(int checkSetId) {
            this.checkSetId = checkSetId;
            return (B) this;
        }

        public B enabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public B infoOnly(boolean infoOnly) {
            this.infoOnly = infoOnly;
            return (B) this;
        }

        /** Not kept: the stand-in's actions are neither multi-line nor edited in place. */
        public B multilineDescription(boolean multilineDescription) {
            return (B) this;
        }

        /**
         * The argument is ignored here; in the library, editable(true) lets the user edit the
         * action's title in place.
         */
        public B editable(boolean editable) {
            return (B) this;
        }

        /**
         * The argument is ignored here; the library keeps it as the input type used while the
         * title is being edited.
         */
        public B inputType(int inputType) {
            return (B) this;
        }

        public B editInputType(int inputType) {
            this.editInputType = inputType;
            return (B) this;
        }

        public B subActions(List<GuidedAction> subActions) {
            this.subActions = subActions;
            return (B) this;
        }
    }
}
