/*
 * A mutable set of profile changes in which a null field means "leave as is". Profile.getPatch
 * fills all four fields from a profile, and Profile.applyPatch takes over only the non-null ones.
 * Two patches are equal when all four fields are equal, nulls included, and hashCode hashes the
 * same four fields, so equal patches share a hash.
 */
package ru.rt.video.app.networkdata.data;

import java.io.Serializable;
import java.util.Objects;

/** The profile values to change; null leaves a value as it is. */
public class ProfilePatch implements Serializable {
    private String name;
    /**
     * Boxed so that null can mean no change; a caller must check for null before unboxing it.
     */
    private Boolean isEroticAllowed;
    private Integer defaultAgeLimitId;
    private Integer maxAgeLimitId;

    public ProfilePatch(String name, Boolean eroticAllowed, Integer defaultAgeLimitId, Integer maxAgeLimitId) {
        this.name = name;
        this.isEroticAllowed = eroticAllowed;
        this.defaultAgeLimitId = defaultAgeLimitId;
        this.maxAgeLimitId = maxAgeLimitId;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Boolean getEroticAllowed() { return isEroticAllowed; }

    /**
     * Setters change the patch in place, so a patch kept in a HashSet or used as a map key must
     * not change afterwards, because its hash would move.
     */
    public void setEroticAllowed(Boolean eroticAllowed) { this.isEroticAllowed = eroticAllowed; }

    public Integer getDefaultAgeLimitId() { return defaultAgeLimitId; }

    public void setDefaultAgeLimitId(Integer defaultAgeLimitId) { this.defaultAgeLimitId = defaultAgeLimitId; }

    public Integer getMaxAgeLimitId() { return maxAgeLimitId; }

    public void setMaxAgeLimitId(Integer maxAgeLimitId) { this.maxAgeLimitId = maxAgeLimitId; }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof ProfilePatch)) return false;
        ProfilePatch other = (ProfilePatch) o;
        return Objects.equals(name, other.name) && Objects.equals(isEroticAllowed, other.isEroticAllowed)
                && Objects.equals(defaultAgeLimitId, other.defaultAgeLimitId)
                && Objects.equals(maxAgeLimitId, other.maxAgeLimitId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, isEroticAllowed, defaultAgeLimitId, maxAgeLimitId);
    }
}
