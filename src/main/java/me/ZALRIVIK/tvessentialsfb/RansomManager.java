/*
 * Runs a per-player ransom in two phases. triggerRansom opens a short stop phase in which the
 * player must stay still; moving, or a client success packet, starts a 30-second minigame that
 * moves the hotbar into stored copies. Each server tick counts down the entries in activeRansoms.
 * A success packet during the minigame restores the items through succeed, while running out of
 * time discards them and kills the player. RansomPayload keeps the client screen in step: it opens
 * with a key string and closes with an empty one.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

public class RansomManager {

    /**
     * RANDOM is resolved to TYPING or HOLD only when the minigame actually starts.
     */
    public enum MinigameType {
        TYPING, HOLD, RANDOM
    }
    
    public static class RansomData {
        /**
         * True during the stop phase. startActualRansom sets it to false, and nothing sets it
         * back.
         */
        public boolean isStopPhase = true;
        public boolean isHoldMinigame = false;
        public MinigameType chosenMinigame;
        /**
         * Position at trigger time. During the stop phase, any difference in any coordinate starts
         * the minigame.
         */
        public double startX, startY, startZ;
        /**
         * Shared countdown: 20 ticks for the stop phase, then reset to 600 for the minigame.
         */
        public int ticksLeft; 
        /**
         * One entry per hotbar slot, 0 to 8. EMPTY means nothing was taken from that slot, which
         * is also what succeed checks.
         */
        public ItemStack[] encryptedHotbar = new ItemStack[9];

        public RansomData(ServerPlayer player, MinigameType type) {
            this.startX = player.getX();
            this.startY = player.getY();
            this.startZ = player.getZ();
            this.ticksLeft = 20;
            this.chosenMinigame = type;
            Arrays.fill(encryptedHotbar, ItemStack.EMPTY);
        }
    }
    
    /**
     * Maps player UUID to ransom. There is at most one entry per player, because triggerRansom
     * refuses a second.
     */
    private static final Map<UUID, RansomData> activeRansoms = new HashMap<>();

    public static void init() {
        // Work is handed to the server thread via execute. A success packet in the stop phase
        // starts the minigame; after that, in typing and hold alike, it returns the items.
        ServerPlayNetworking.registerGlobalReceiver(RansomSuccessPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                RansomData data = activeRansoms.get(player.getUUID());
                // A packet from a player with no ransom is ignored.
                if (data == null) return;

                if (data.isStopPhase) {
                    // Success during the stop phase starts the minigame
                    startActualRansom(player, data);
                } else {
                    // Typing or hold minigame reported as solved
                    succeed(player, data);
                }
            });
        });

        // Hold state updates from the client
        ServerPlayNetworking.registerGlobalReceiver(RansomHoldPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                RansomData data = activeRansoms.get(player.getUUID());
                // Hold packets outside a hold minigame, including those sent in the stop phase, do
                // nothing. A release only plays a sound; it neither fails nor resets the minigame.
                if (data != null && data.isHoldMinigame) {
                    if (!payload.isHolding()) {
                        // Released during the hold minigame
                        player.playNotifySound(SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1f, 1f);
                    }
                }
            });
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (activeRansoms.isEmpty()) return;

            // removeIf lets each entry be dropped during the walk; returning true ends that
            // player's ransom.
            activeRansoms.entrySet().removeIf(entry -> {
                RansomData data = entry.getValue();
                ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());

                // An offline or dead player's entry is dropped without returning the stored items
                // or sending the client a close packet.
                if (player == null || !player.isAlive()) {
                    return true;
                }

                if (data.isStopPhase) {
                    // Coordinates are compared for exact equality, so even a tiny shift in
                    // position counts as moving.
                    if (player.getX() != data.startX || player.getY() != data.startY || player.getZ() != data.startZ) {
                        startActualRansom(player, data);
                    } else {
                        data.ticksLeft--;
                        // Standing still for the full 20 ticks ends the ransom with nothing taken,
                        // since the hotbar is only emptied when the minigame starts.
                        if (data.ticksLeft <= 0) {
                            player.sendSystemMessage(Component.literal("§a§lIT LEFT.").withStyle(ChatFormatting.GREEN), true);
                            ServerPlayNetworking.send(player, new RansomPayload(false, "", 0));
                            return true;
                        }
                    }
                    return false;
                }

                // Minigame phase
                data.ticksLeft--;

                if (data.ticksLeft <= 0) {
                    player.sendSystemMessage(Component.literal("§4§lTIME'S UP. §cYour items are lost forever.").withStyle(ChatFormatting.RED));
                    
                    // The taken stacks exist only in this array, so clearing it is what makes them
                    // lost.
                    Arrays.fill(data.encryptedHotbar, ItemStack.EMPTY);
                    // Passes 1 to GlitchManager.addGlitch; succeed passes -1 instead.
                    GlitchManager.addGlitch(player, 1);
                    player.playNotifySound(SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 1f, 1f);
                    player.kill(player.level()); 

                    ServerPlayNetworking.send(player, new RansomPayload(false, "", 0));
                    return true;
                }

                // Plays a heartbeat at 580, 560 and so on, once per second of remaining time.
                if (data.ticksLeft % 20 == 0) {
                    player.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1f, 1.5f);
                }

                return false;
            });
        });
    }

    /**
     * Called from the tick when the player moves, and from the success receiver during the stop
     * phase. It resets the timer, picks the minigame, tells the client, then moves the hotbar into
     * storage.
     */
    private static void startActualRansom(ServerPlayer player, RansomData data) {
        data.isStopPhase = false;
        data.ticksLeft = 20 * 30; // 30s limit
        player.playNotifySound(SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1f, 0.5f);
        player.sendSystemMessage(Component.literal("§4§lYOU MOVED.").withStyle(ChatFormatting.DARK_RED));
        
        MinigameType type = data.chosenMinigame;
        if (type == MinigameType.RANDOM) {
            // Each minigame has an even chance when RANDOM was requested. The resolved type is not
            // written back to chosenMinigame.
            type = (Math.random() < 0.5) ? MinigameType.TYPING : MinigameType.HOLD;
        }

        if (type == MinigameType.HOLD) {
            data.isHoldMinigame = true;
            // The key string tells the client which minigame to show. The 30 matches the 600 ticks
            // that the server counts down itself.
            ServerPlayNetworking.send(player, new RansomPayload(true, "HOLD_SPACE", 30)); 
        } else {
            data.isHoldMinigame = false;
            String[] possibleKeys = {"H", "J", "K", "L"};
            StringBuilder sequence = new StringBuilder();
            // Builds 21 letters, each picked uniformly from H, J, K and L. The server keeps no
            // copy, so it never checks the typed keys; it only waits for a success packet.
            for (int i = 0; i < 21; i++) {
                sequence.append(possibleKeys[(int)(Math.random() * possibleKeys.length)]);
            }
            ServerPlayNetworking.send(player, new RansomPayload(true, sequence.toString(), 30)); 
        }
        
        // Hotbar Only encryption
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Only non-empty slots are copied and cleared; empty slots keep EMPTY in the array.
            if (!stack.isEmpty()) {
                data.encryptedHotbar[i] = stack.copy();
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }
    }
    
    /**
     * Puts stored stacks back into their original slots, replacing whatever each slot holds now,
     * and leaves slots that were empty untouched. It then closes the client screen and drops the
     * entry.
     */
    public static void succeed(ServerPlayer player, RansomData data) {
        for (int i = 0; i < 9; i++) {
            if (!data.encryptedHotbar[i].isEmpty()) {
                player.getInventory().setItem(i, data.encryptedHotbar[i]);
            }
        }
        
        GlitchManager.addGlitch(player, -1);
        player.sendSystemMessage(Component.literal("§a§lDECRYPTED. Your items have been returned.").withStyle(ChatFormatting.GREEN));
        player.playNotifySound(SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 1f);
        
        ServerPlayNetworking.send(player, new RansomPayload(false, "", 0)); 
        activeRansoms.remove(player.getUUID());
    }

    /**
     * Overload used by InsanityManager. The minigame is chosen at random when it starts.
     */
    public static void triggerRansom(ServerPlayer player) {
        triggerRansom(player, MinigameType.RANDOM);
    }

    public static void triggerRansom(ServerPlayer player, MinigameType type) {
        // A running ransom is never restarted or replaced by a new trigger.
        if (activeRansoms.containsKey(player.getUUID())) return;
        activeRansoms.put(player.getUUID(), new RansomData(player, type));
        
        player.playNotifySound(SoundEvents.AMBIENT_CAVE.value(), SoundSource.PLAYERS, 1f, 0.5f);
        
        // Opens the client screen in the stop state, with a time limit of 0.
        ServerPlayNetworking.send(player, new RansomPayload(true, "STOP", 0)); 
    }
}
