/*
 * Snapshot of one ability's status. state() checks in priority order: locked gives BLOCKED, even
 * if also disabled; then DISABLED; then COOLDOWN while seconds remain; otherwise ACTIVE.
 */
package org.bralevan.evolution;

public record AbilityStatus(
    SpecialAbilityConfig ability,
    boolean unlocked,
    boolean disabled,
    long remainingCooldownSeconds,
    int requiredBlocks
) {

    public AbilityState state() {
        if (!unlocked) {
            return AbilityState.BLOCKED;
        }
        if (disabled) {
            return AbilityState.DISABLED;
        }
        return remainingCooldownSeconds > 0 ? AbilityState.COOLDOWN : AbilityState.ACTIVE;
    }

    public enum AbilityState {
        ACTIVE,
        COOLDOWN,
        BLOCKED,
        DISABLED
    }
}
