/*
 * Checks that one string mixing & codes, &# hex colours and MiniMessage tags converts in a single
 * call to § codes.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bralevan.utils.MessageUtils;
import org.junit.jupiter.api.Test;

class MessageUtilsTest {

    @Test
    void legacyCodesHexColoursAndMiniMessageTagsMixInOneString() {
        assertEquals("§9§lAxo §8» §x§5§2§e§5§f§fTools §6§ngold",
                MessageUtils.getColoredMessage("&9&lAxo &8» &#52E5FFTools <gold><underlined>gold"));
    }
}
