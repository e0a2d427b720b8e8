/*
 * The event kinds an ability can be triggered by.
 */
package org.bralevan.evolution;

public enum AbilityTrigger {
    BLOCK_BREAK,
    WALK_DISTANCE,
    TICK,
    HOE_ACTION,
    ENTITY_KILL
}
