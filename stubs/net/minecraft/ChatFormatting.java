// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_PURPLE, GRAY, GREEN, AQUA, RED, YELLOW, WHITE, BOLD, ITALIC
}
