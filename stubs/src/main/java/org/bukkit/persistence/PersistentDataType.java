// Stand-in for Paper 1.21.4's PersistentDataType: the kinds of stored data the plugin uses.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
    PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>() { };
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
