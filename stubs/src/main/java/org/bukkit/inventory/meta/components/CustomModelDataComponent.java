// Stand-in for Paper 1.21.4's CustomModelDataComponent.
package org.bukkit.inventory.meta.components;

import java.util.List;

public interface CustomModelDataComponent {

    void setFloats(List<Float> floats);
}
