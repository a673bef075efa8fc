package net.bribevo.tfc_spirits.entity;

/**
 * Implementers choose what the reveal level's values mean.
 */
public interface RevealableFey {
    /**
     * Returns the reveal level of this entity.
     */
    int getRevealLevel();
}
