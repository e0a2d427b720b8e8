/*
 * Holds a sync outcome: a change flag, milestone and ability counts, and the last applied
 * milestone.
 */
package org.bralevan.evolution;

public record EvolutionSyncResult(boolean changed, int milestonesApplied, int abilitiesAdded,
                                  int lastAppliedMilestone) {
}
