/*
 * Fixed set of special ability kinds, one constant per ability.
 */
package org.bralevan.evolution;

public enum AbilityType {
    SELF_REPAIR,
    AUTO_SMELT,
    TELEPATHY,
    DRILL,
    HAMMER,
    VEIN_MINER,
    XP_BOOST,
    HASTE,
    MOMENTUM,
    LUCK_SURGE,
    SATURATION_PULSE,
    LIFE_STEAL,
    COMBAT_XP_BOOST,
    BATTLE_RUSH,
    HARVEST_BOUNTY,
    FARMER_WISDOM
}
