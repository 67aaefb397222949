/*
 * Holds five on/off switches for a duel: elytra, cobwebs, ladders, slabs and item drops. Each
 * starts true and changes only through its setter. The object is mutable, so clone produces an
 * independent copy that can be edited without affecting its source.
 */
package com.talrano.models;

public class DuelSettings {

    /**
     * Every flag is a primitive boolean, so copying each field yields a fully independent object.
     */
    private boolean elytraEnabled;
    private boolean cobwebEnabled;
    private boolean ladderEnabled;
    private boolean slabEnabled;
    private boolean itemDropEnabled;

    public DuelSettings() {
        // Default: everything enabled
        this.elytraEnabled = true;
        this.cobwebEnabled = true;
        this.ladderEnabled = true;
        this.slabEnabled = true;
        this.itemDropEnabled = true;
    }

    // Getters and setters
    public boolean isElytraEnabled() {
        return elytraEnabled;
    }

    public void setElytraEnabled(boolean elytraEnabled) {
        this.elytraEnabled = elytraEnabled;
    }

    public boolean isCobwebEnabled() {
        return cobwebEnabled;
    }

    public void setCobwebEnabled(boolean cobwebEnabled) {
        this.cobwebEnabled = cobwebEnabled;
    }

    public boolean isLadderEnabled() {
        return ladderEnabled;
    }

    public void setLadderEnabled(boolean ladderEnabled) {
        this.ladderEnabled = ladderEnabled;
    }

    public boolean isSlabEnabled() {
        return slabEnabled;
    }

    public void setSlabEnabled(boolean slabEnabled) {
        this.slabEnabled = slabEnabled;
    }

    public boolean isItemDropEnabled() {
        return itemDropEnabled;
    }

    public void setItemDropEnabled(boolean itemDropEnabled) {
        this.itemDropEnabled = itemDropEnabled;
    }

    /**
     * Overrides Object.clone with a public, covariant signature and copies by hand, so neither
     * Cloneable nor CloneNotSupportedException comes into play.
     */
    @Override
    public DuelSettings clone() {
        // Starts from the all-true constructor and then overwrites every flag. Any flag not copied
        // below would silently stay true in the copy.
        DuelSettings cloned = new DuelSettings();
        cloned.elytraEnabled = this.elytraEnabled;
        cloned.cobwebEnabled = this.cobwebEnabled;
        cloned.ladderEnabled = this.ladderEnabled;
        cloned.slabEnabled = this.slabEnabled;
        cloned.itemDropEnabled = this.itemDropEnabled;
        return cloned;
    }
}
