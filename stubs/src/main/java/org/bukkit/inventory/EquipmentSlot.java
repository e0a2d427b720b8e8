// Stand-in for Paper 1.21.4's EquipmentSlot.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
