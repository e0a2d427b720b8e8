// Stand-in for Paper 1.21.4's Player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
}
