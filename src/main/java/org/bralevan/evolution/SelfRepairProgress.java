/*
 * Turns movement distance into repair activations, carrying the remainder between calls. The
 * threshold is at least 1. Moves that are not positive, or exceed 4 blocks, are ignored and
 * progress is kept.
 */
package org.bralevan.evolution;

public class SelfRepairProgress {

    private static final double MAX_MOVEMENT_PER_EVENT = 4.0;

    private final double threshold;

    public SelfRepairProgress(double threshold) {
        this.threshold = Math.max(1.0, threshold);
    }

    public Result record(double movedDistance, double currentDistance) {
        double safeCurrent = Math.max(0.0, currentDistance);
        if (movedDistance <= 0.0 || movedDistance > MAX_MOVEMENT_PER_EVENT) {
            return new Result(safeCurrent, 0, true);
        }

        double updated = safeCurrent + movedDistance;
        // With threshold 10 and current 8.5, a move of 3 gives 11.5, one activation and 1.5
        // remaining.
        int activations = (int) Math.floor(updated / threshold);
        double remaining = updated - (activations * threshold);
        return new Result(remaining, activations, false);
    }

    public double threshold() {
        return threshold;
    }

    public record Result(double remainingDistance, int activations, boolean ignored) {
    }
}
