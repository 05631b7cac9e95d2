/*
 * A viewer profile whose name, erotic flag and age-limit ids are copied into a ProfilePatch by
 * getPatch and changed through applyPatch. Its id and master flag are set only in the constructor
 * and never change afterwards.
 */
package ru.rt.video.app.networkdata.data;

import java.io.Serializable;

/** A viewer profile of the account. */
public class Profile implements Serializable {
    private int id;
    private String name;
    private boolean isMaster;
    private boolean isEroticAllowed;
    /**
     * Null means no limit id is set; applyPatch can never set a value back to null, because it
     * skips null patch fields.
     */
    private Integer defaultAgeLimitId;
    private Integer maxAgeLimitId;

    public Profile(int id, String name, boolean isMaster, boolean isEroticAllowed,
                   Integer defaultAgeLimitId, Integer maxAgeLimitId) {
        this.id = id;
        this.name = name;
        this.isMaster = isMaster;
        this.isEroticAllowed = isEroticAllowed;
        this.defaultAgeLimitId = defaultAgeLimitId;
        this.maxAgeLimitId = maxAgeLimitId;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public boolean isMaster() { return isMaster; }

    public boolean isEroticAllowed() { return isEroticAllowed; }

    public Integer getDefaultAgeLimitId() { return defaultAgeLimitId; }

    public Integer getMaxAgeLimitId() { return maxAgeLimitId; }

    /** A patch holding this profile's current values. */
    public ProfilePatch getPatch() {
        // The patch holds all four current values rather than nulls, so sending it unedited
        // repeats every value instead of leaving any out.
        return new ProfilePatch(name, isEroticAllowed, defaultAgeLimitId, maxAgeLimitId);
    }

    /** Takes over the values the patch sets. */
    public void applyPatch(ProfilePatch patch) {
        // Each null field is skipped, so a patch of (null, true, null, null) changes only
        // isEroticAllowed.
        if (patch.getName() != null) name = patch.getName();
        if (patch.getEroticAllowed() != null) isEroticAllowed = patch.getEroticAllowed();
        if (patch.getDefaultAgeLimitId() != null) defaultAgeLimitId = patch.getDefaultAgeLimitId();
        if (patch.getMaxAgeLimitId() != null) maxAgeLimitId = patch.getMaxAgeLimitId();
    }
}
