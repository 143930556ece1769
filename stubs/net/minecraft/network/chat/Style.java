// Stand-in for Minecraft's Style: formats and click event of a chat component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Set<ChatFormatting> formats, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class), null);

    public Style applyFormats(ChatFormatting... add) {
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        // Only collects formats; in the game RESET clears and colors replace.
        set.addAll(java.util.List.of(add));
        return new Style(set, clickEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(formats, event);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
