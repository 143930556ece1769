/*
 * Keeps teleport-request state in static, UUID-keyed maps held only in memory: one outgoing
 * request per sender, per-target incoming lists, pending warmups and the auto-accept set.
 * sendRequest records a request in both request maps, or jumps straight to a warmup when the
 * target auto-accepts. accept and deny find the request by sender, remove it from both maps, and
 * accept starts a 3-second warmup. The tick handler registered by init counts warmups down,
 * cancels them on movement or death, and teleports when one finishes. The same handler also drops
 * requests older than 60 seconds.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TPAManager {

    // ── Record for outgoing and incoming requests ──────────────────────────────
    public record TPARequest(UUID sender, UUID target, boolean isHere, long timestamp) {}

    // ── Outgoing: senderUUID -> their active request ───────────────────────────
    private static final Map<UUID, TPARequest> outgoing = new HashMap<>();

    // ── Incoming: targetUUID -> list of requests they've received ─────────────
    private static final Map<UUID, List<TPARequest>> incoming = new HashMap<>();

    // ── Warmup: playerUUID -> warmup data ─────────────────────────────────────
    private static final Map<UUID, WarmupData> warmups = new HashMap<>();
    /**
     * Holds live player references rather than UUIDs, so the tick handler can move the teleporter
     * and read the receiver's current position without a lookup.
     */
    private static class WarmupData {
        ServerPlayer teleporter; // who is moving
        ServerPlayer receiver;   // who they're moving to
        double x, y, z;          // start position to check for movement
        int ticksLeft;           // countdown

        WarmupData(ServerPlayer teleporter, ServerPlayer receiver, int seconds) {
            this.teleporter = teleporter;
            this.receiver = receiver;
            this.x = teleporter.getX();
            this.y = teleporter.getY();
            this.z = teleporter.getZ();
            // A server tick is a twentieth of a second, so the 3 seconds used by startWarmup
            // become 60 ticks.
            this.ticksLeft = seconds * 20;
        }
    }

    // ── Auto-accept set ───────────────────────────────────────────────────────
    private static final Set<UUID> autoAccept = new HashSet<>();

    /**
     * Must be called once. Each call registers another handler, and two handlers would count
     * warmups down two ticks per server tick.
     */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Handle warmups
            var warmupIt = warmups.entrySet().iterator();
            while (warmupIt.hasNext()) {
                var entry = warmupIt.next();
                var data = entry.getValue();
                ServerPlayer p = data.teleporter;

                // A teleporter who has died loses the warmup without any message.
                if (p == null || !p.isAlive()) {
                    warmupIt.remove();
                    continue;
                }

                // Check if player moved
                if (p.getX() != data.x || p.getY() != data.y || p.getZ() != data.z) {
                    p.sendSystemMessage(Component.literal("§cTeleport cancelled: you moved."));
                    warmupIt.remove();
                    continue;
                }

                data.ticksLeft--;
                // Integer division turns the remaining ticks into whole seconds. Starting from 60,
                // the countdown prints "2s" at 40 ticks and "1s" at 20. The first tick leaves 59,
                // so no countdown message appears then; the "3 seconds" notice came from
                // startWarmup.
                int secondsLeft = data.ticksLeft / 20;

                if (data.ticksLeft <= 0) {
                    // The receiver's level and position are read at completion, so the teleporter
                    // lands wherever the receiver stands now, even in another dimension.
                    p.teleportTo(data.receiver.level(),
                            data.receiver.getX(), data.receiver.getY(), data.receiver.getZ(),
                            Collections.emptySet(),
                            data.receiver.getYRot(),
                            data.receiver.getXRot(),
                            false);
                    p.sendSystemMessage(Component.literal("§aTeleported!"));
                    warmupIt.remove();
                } else if (data.ticksLeft % 20 == 0) {
                    // The true argument shows the countdown in the action bar instead of chat.
                    p.sendSystemMessage(Component.literal("§eTeleporting in " + secondsLeft + "s..."), true);
                }
            }

            // Expire outgoing requests after 60s
            long now = System.currentTimeMillis();
            // A request expires only once more than 60,000 ms have passed. Targets left with no
            // requests keep an empty list in the map.
            incoming.values().forEach(list -> list.removeIf(r -> now - r.timestamp() > 60_000));
            outgoing.entrySet().removeIf(e -> {
                // The incoming lists were swept above, so an expired request can no longer be
                // accepted; here the outgoing entry is dropped and its sender told.
                if (now - e.getValue().timestamp() > 60_000) {
                    // getPlayer returns null for an offline sender, who then gets no expiry
                    // notice.
                    ServerPlayer s = server.getPlayerList().getPlayer(e.getValue().sender());
                    if (s != null) s.sendSystemMessage(Component.literal("§7Your teleport request expired."));
                    return true;
                }
                return false;
            });
        });
    }

    // ── Send a request ────────────────────────────────────────────────────────
    public static void sendRequest(ServerPlayer sender, ServerPlayer target, boolean isHere) {
        // Compares object references, which works because the server uses one ServerPlayer
        // instance per online player.
        if (sender == target) {
            sender.sendSystemMessage(Component.literal("§cYou cannot teleport to yourself."));
            return;
        }

        // Auto-accept check
        if (autoAccept.contains(target.getUUID())) {
            // An auto-accepted request never enters the request maps, and any earlier outgoing
            // request from the sender stays as it was. The direction still follows isHere: with
            // /tpahere the target moves, otherwise the sender does.
            target.sendSystemMessage(Component.literal("§7[TPA] Auto-accepted " + sender.getName().getString()));
            if (isHere) {
                startWarmup(target, sender, false);
            } else {
                startWarmup(sender, target, false);
            }
            return;
        }

        // Remove any existing outgoing request from this sender, from its target's list too
        TPARequest previous = outgoing.remove(sender.getUUID());
        // When the target has no list, getOrDefault supplies a throwaway empty list, so the
        // removal does nothing instead of failing on null.
        if (previous != null) incoming.getOrDefault(previous.target(), new ArrayList<>()).remove(previous);

        TPARequest req = new TPARequest(sender.getUUID(), target.getUUID(), isHere, System.currentTimeMillis());
        outgoing.put(sender.getUUID(), req);
        // The sender's earlier request left its list above, so a target holds at most one request
        // from each sender, the latest.
        incoming.computeIfAbsent(target.getUUID(), k -> new ArrayList<>()).add(req);

        sender.sendSystemMessage(Component.literal("§aSent " + (isHere ? "/tpahere" : "/tpa") + " request to " + target.getName().getString()));

        // Send clickable Accept/Deny in chat
        Component accept = Component.literal("§a[Accept]").withStyle(s -> s
                .withClickEvent(new net.minecraft.network.chat.ClickEvent.RunCommand("/tpaccept " + sender.getName().getString())));
        Component deny = Component.literal("§c[Deny]").withStyle(s -> s
                .withClickEvent(new net.minecraft.network.chat.ClickEvent.RunCommand("/tpadeny " + sender.getName().getString())));

        Component msg = Component.literal("§6[TPA] §e" + sender.getName().getString() + " §f"
                        + (isHere ? "wants you to teleport to them." : "wants to teleport to you.") + "  ")
                .append(accept).append(Component.literal(" ")).append(deny);

        target.sendSystemMessage(msg);
        // Plays a note-block pling at pitch 1.5 to the target only.
        target.playNotifySound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_PLING.value(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.5f);
    }

    // ── Accept a request ──────────────────────────────────────────────────────
    public static void accept(ServerPlayer target, ServerPlayer sender) {
        // Matches by sender UUID; the list holds only that sender's latest request.
        TPARequest req = findIncoming(target, sender.getUUID());
        if (req == null) {
            target.sendSystemMessage(Component.literal("§cNo pending request from " + sender.getName().getString()));
            return;
        }
        // The list cannot be null here, because findIncoming just found the request in it.
        incoming.get(target.getUUID()).remove(req);
        // The outgoing entry is keyed by sender and holds that sender's latest request, which is
        // the one just found, so both maps drop the same request.
        outgoing.remove(sender.getUUID());

        target.sendSystemMessage(Component.literal("§aAccepted " + sender.getName().getString() + "'s request."));
        sender.sendSystemMessage(Component.literal("§a" + target.getName().getString() + " accepted your request!"));

        if (req.isHere()) {
            // /tpahere — target teleports to sender
            startWarmup(target, sender, false);
        } else {
            // /tpa — sender teleports to target
            startWarmup(sender, target, false);
        }
    }

    // ── Deny a request ────────────────────────────────────────────────────────
    public static void deny(ServerPlayer target, ServerPlayer sender) {
        TPARequest req = findIncoming(target, sender.getUUID());
        // Unlike accept, a missing request is ignored without telling anyone.
        if (req == null) return;
        incoming.get(target.getUUID()).remove(req);
        outgoing.remove(sender.getUUID());

        target.sendSystemMessage(Component.literal("§cDenied request from " + sender.getName().getString()));
        sender.sendSystemMessage(Component.literal("§c" + target.getName().getString() + " denied your request."));
    }

    /**
     * Returns the first request in the target's list from that sender, or null when the target has
     * no list or no match.
     */
    private static TPARequest findIncoming(ServerPlayer target, UUID senderId) {
        var list = incoming.get(target.getUUID());
        if (list == null) return null;
        for (TPARequest r : list) {
            if (r.sender().equals(senderId)) return r;
        }
        return null;
    }

    /**
     * The put replaces any warmup the teleporter already had. That restarts the countdown from
     * their current position with the new receiver.
     */
    private static void startWarmup(ServerPlayer teleporter, ServerPlayer receiver, boolean isHere) {
        warmups.put(teleporter.getUUID(), new WarmupData(teleporter, receiver, 3));
        teleporter.sendSystemMessage(Component.literal("§eTeleporting in 3 seconds. Don't move!"));
    }

    // ── Auto-accept ───────────────────────────────────────────────────────────
    public static boolean toggleAuto(ServerPlayer player) {
        if (autoAccept.contains(player.getUUID())) {
            autoAccept.remove(player.getUUID());
            return false;
        } else {
            autoAccept.add(player.getUUID());
            return true;
        }
    }

    public static boolean isAutoAccepting(ServerPlayer player) {
        return autoAccept.contains(player.getUUID());
    }
}
