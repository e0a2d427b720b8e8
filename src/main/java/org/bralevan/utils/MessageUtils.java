/*
 * Turns text mixing ampersand codes, &#RRGGBB hex and MiniMessage tags into an Adventure Component
 * by rewriting each ampersand code as its MiniMessage tag and then parsing the whole string with
 * MiniMessage; getColoredMessage turns that component back into section-sign text.
 */
package org.bralevan.utils;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Colours text written with {@code &} codes, {@code &#RRGGBB} and MiniMessage tags, mixed in one string.
 */
public final class MessageUtils {

    /**
     * Case-insensitive; group 1 is the code after the ampersand, for example #ff8800 or c.
     */
    private static final Pattern LEGACY_CODE = Pattern.compile("(?i)&(#[0-9a-f]{6}|[0-9a-fk-or])");
    private static final String[] COLORS = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white"};
    private static final Map<Character, String> DECORATIONS = Map.of('k', "obfuscated", 'l', "bold",
            'm', "strikethrough", 'n', "underlined", 'o', "italic", 'r', "reset");
    private static final LegacyComponentSerializer SECTION_SERIALIZER = LegacyComponentSerializer.builder()
            .character(LegacyComponentSerializer.SECTION_CHAR)
            .hexColors()
            .useUnusualXRepeatedCharacterHexFormat()
            .build();

    private MessageUtils() {
    }

    public static String getColoredMessage(String message) {
        return SECTION_SERIALIZER.serialize(getColoredComponent(message));
    }

    public static Component getColoredComponent(String message) {
        // A null message is treated as empty and gives an empty component.
        String miniMessage = LEGACY_CODE.matcher(message == null ? "" : message).replaceAll(match -> {
            String code = match.group(1).toLowerCase(Locale.ROOT);
            // Radix-16 digit: 0-f give 0-15, the COLORS index (&c gives 12, red), while k-o and r
            // give -1 and pick a decoration instead (&l gives <bold>).
            int color = code.length() == 1 ? Character.digit(code.charAt(0), 16) : -1;
            // Hex and indexed colours both start with <reset> so earlier formatting ends, as a
            // legacy colour code does.
            if (code.startsWith("#")) {
                return "<reset><" + code + ">";
            }
            return color >= 0 ? "<reset><" + COLORS[color] + ">" : "<" + DECORATIONS.get(code.charAt(0)) + ">";
        });
        return MiniMessage.miniMessage().deserialize(miniMessage);
    }
}
