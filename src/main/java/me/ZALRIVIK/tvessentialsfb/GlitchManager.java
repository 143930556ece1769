/*
 * Holds a per-player corruption level in memory, keyed by UUID. Reads default to 0 without storing
 * anything. Each change is clamped at zero, and a change that raises the level is announced to the
 * player in chat.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class GlitchManager {

    private static final Map<UUID, Integer> glitchLevels = new HashMap<>();

    public static int getGlitchLevel(ServerPlayer player) {
        return glitchLevels.getOrDefault(player.getUUID(), 0);
    }

    public static void addGlitch(ServerPlayer player, int amount) {
        int current = getGlitchLevel(player);
        // Clamped so a decrease never goes below zero: a level of 3 plus -5 stores 0.
        int newLevel = Math.max(0, current + amount);
        glitchLevels.put(player.getUUID(), newLevel);
        if (amount > 0) {
            player.sendSystemMessage(Component.literal("§4§lCORRUPTION INCREASED TO " + newLevel).withStyle(ChatFormatting.DARK_RED));
        }
    }
}
