/*
 * Runs a timed curse on players from server tick and sleep events: triggerCurse starts a
 * per-player countdown, onServerTick refreshes status effects and rolls for whispers and fake mobs
 * each tick, and cure ends the curse when the player sleeps or the timer runs out. Three static
 * maps keyed by UUID hold the shared state: player curse ticks, player hallucination cooldowns,
 * and despawn countdowns for spawned fake mobs. InsanityPayload tells the client when the curse
 * starts and stops. A new curse may also start a ransom through RansomManager. Uncursed players at
 * night get occasional whispers and fakes as well.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class InsanityManager {

    /**
     * 1200 ticks, which at the game's 20 ticks per second is one minute of curse.
     */
    private static final int CURSE_DURATION_TICKS    = 20 * 60;
    /**
     * After a hallucination spawns, the player waits 180 ticks (9 s) before the next 15% roll can
     * happen.
     */
    private static final int HALLUCINATION_INTERVAL  = 20 * 9;
    /**
     * Chance per check, made every 200 ticks, that an uncursed player at night is whispered to.
     * Half of those hits also get a fake mob, so about 4% of checks spawn one.
     */
    private static final float RANDOM_HALLUCINATION_CHANCE = 0.08f;

    /**
     * Compared against nextInt(100), which yields 0 to 99, so values 0 to 24 start a ransom: 25 in
     * 100.
     */
    private static final int RANSOM_CHANCE_PERCENT = 25;

    private static final String[] WHISPERS = {
            "Why am I here...", "It sees you", "Don't look up",
            "Sleep... please", "You're not alone", "It's closer now",
            "Can you hear it?", "Wake up"
    };

    private static final String[] HALLUCINATION_MOBS = {
            "minecraft:cow", "minecraft:sheep", "minecraft:pig",
            "minecraft:villager", "minecraft:chicken"
    };

    /**
     * Maps player UUID to ticks of curse left. isCursed only checks for the key, so this map alone
     * decides who is cursed.
     */
    private static final Map<UUID, Integer> curseTimers         = new HashMap<>();
    /**
     * Maps player UUID to ticks until a hallucination may be rolled again. It is cleared together
     * with the curse entry.
     */
    private static final Map<UUID, Integer> hallucinationCooldowns = new HashMap<>();
    /**
     * Keys here are UUIDs of spawned fake mobs, not players, mapped to ticks until they are
     * discarded.
     */
    private static final Map<UUID, Integer> pendingDiscards     = new HashMap<>();
    private static final Random random = new Random();

    public static void init() {
        EntitySleepEvents.START_SLEEPING.register((entity, sleepingPos) -> {
            // Lying down in a bed cures a cursed player at once; the night does not have to pass.
            if (entity instanceof ServerPlayer player && isCursed(player)) {
                cure(player);
            }
        });
        // All curse timing is driven from the end of each server tick.
        ServerTickEvents.END_SERVER_TICK.register(InsanityManager::onServerTick);
    }

    /**
     * Works in three passes per tick: count down and remove fake mobs, advance every curse, then
     * every 200 ticks give uncursed players at night a chance of a whisper.
     */
    private static void onServerTick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> discardIt = pendingDiscards.entrySet().iterator();
        while (discardIt.hasNext()) {
            Map.Entry<UUID, Integer> e = discardIt.next();
            // Spawns happen after this loop in the same tick, so an entity tracked with lifetime
            // 120 is first decremented on the next tick and discarded 120 ticks after it appeared.
            int left = e.getValue() - 1;
            if (left <= 0) {
                // The map does not record which level a fake was spawned in, so each level is
                // searched and the first match is discarded.
                for (ServerLevel level : server.getAllLevels()) {
                    Entity ent = level.getEntity(e.getKey());
                    if (ent != null) { ent.discard(); break; }
                }
                // The entry is dropped even when no level holds the entity, so an entity that is
                // already gone leaves no countdown behind.
                discardIt.remove();
            } else {
                e.setValue(left);
            }
        }

        List<ServerPlayer> expired = new ArrayList<>();
        Iterator<Map.Entry<UUID, Integer>> it = curseTimers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            UUID uuid = entry.getKey();
            ServerPlayer player = server.getPlayerList().getPlayer(uuid);

            // An offline or dead player loses the curse with no cure message or effect removal. A
            // dead one's client is told the curse ended, as cure() tells it, so its HUD stops.
            if (player == null || !player.isAlive()) {
                it.remove(); hallucinationCooldowns.remove(uuid);
                if (player != null) ServerPlayNetworking.send(player, new InsanityPayload(false));
                continue;
            }

            // The timer is decremented before it is used: a fresh 1200 becomes 1199 on the first
            // tick and reaches 0 on the 1200th.
            int timeLeft = entry.getValue() - 1;
            entry.setValue(timeLeft);

            // Effects are refreshed once a second, at 1180, 1160 and so on down to 0. The
            // durations set in applyCurseEffects outlast that gap, so the effects do not lapse
            // between refreshes.
            if (timeLeft % 20 == 0) applyCurseEffects(player, timeLeft);

            // A missing cooldown counts as 0, so a roll is allowed. Once the cooldown reaches
            // zero, each tick has a 15% chance to spawn, and a spawn resets the wait to
            // HALLUCINATION_INTERVAL.
            int cooldown = hallucinationCooldowns.getOrDefault(uuid, 0);
            if (cooldown > 0) {
                hallucinationCooldowns.put(uuid, cooldown - 1);
            } else if (random.nextFloat() < 0.15f) {
                spawnHallucination(player);
                hallucinationCooldowns.put(uuid, HALLUCINATION_INTERVAL);
            }

            // Whispers are considered every 100 ticks of remaining time (1100, 1000, and so on
            // down to 0), each with a 40% chance.
            if (timeLeft % 100 == 0 && random.nextFloat() < 0.4f) whisper(player);

            // At 0 this tick's effects and rolls have already run; cure then strips those effects.
            if (timeLeft <= 0) expired.add(player);
        }
        // cure() removes from curseTimers, so it runs after the iteration
        for (ServerPlayer expiredPlayer : expired) cure(expiredPlayer);

        // Uses the server's tick count, not any curse timer, so all players are checked on the
        // same tick.
        if (server.getTickCount() % 200 == 0) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (isCursed(player)) continue;
                if (!isNight(player)) continue;
                if (random.nextFloat() < RANDOM_HALLUCINATION_CHANCE) {
                    whisper(player);
                    if (random.nextFloat() < 0.5f) spawnHallucination(player);
                }
            }
        }
    }

    /**
     * Does nothing if the player is already cursed, so a second trigger neither extends nor
     * restarts the minute.
     */
    public static void triggerCurse(ServerPlayer player) {
        if (isCursed(player)) return;
        curseTimers.put(player.getUUID(), CURSE_DURATION_TICKS);
        // The first cooldown of 40 ticks keeps a fake mob from appearing in roughly the first two
        // seconds.
        hallucinationCooldowns.put(player.getUUID(), 40);

        ServerPlayNetworking.send(player, new InsanityPayload(true));

        player.playNotifySound(SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.9f, 0.45f);
        player.sendSystemMessage(
                Component.literal("§4§lYou feel wrong. Sleep to survive.")
                        .withStyle(ChatFormatting.DARK_RED));

        if (random.nextInt(100) < RANSOM_CHANCE_PERCENT) {
            player.sendSystemMessage(
                    Component.literal("§4§lSomething is stealing your items...")
                            .withStyle(ChatFormatting.DARK_RED));
            // RansomManager ignores this call if the player already has a ransom running.
            RansomManager.triggerRansom(player);
        }
    }

    /**
     * Returns early for a player who is not cursed, so the cure packet and message go out once per
     * curse. The five effects removed are the ones applyCurseEffects adds, and they are removed
     * whatever gave them.
     */
    public static void cure(ServerPlayer player) {
        if (!isCursed(player)) return;
        curseTimers.remove(player.getUUID());
        hallucinationCooldowns.remove(player.getUUID());

        ServerPlayNetworking.send(player, new InsanityPayload(false));

        player.sendSystemMessage(
                Component.literal("§a§lThe feeling fades away...")
                        .withStyle(ChatFormatting.GREEN));
        player.removeEffect(MobEffects.NAUSEA);
        player.removeEffect(MobEffects.SLOWNESS);
        player.removeEffect(MobEffects.MINING_FATIGUE);
        player.removeEffect(MobEffects.DARKNESS);
        player.removeEffect(MobEffects.WEAKNESS);
    }

    /**
     * True only while curseTimers holds the player's UUID. cure and the offline-or-dead check in
     * onServerTick are what remove it.
     */
    public static boolean isCursed(ServerPlayer player) {
        return curseTimers.containsKey(player.getUUID());
    }

    private static void applyCurseEffects(ServerPlayer player, int timeLeft) {
        // Slowness and mining fatigue go to level II (amplifier 1) in the last 299 ticks. For
        // example, at timeLeft 300 the amplifier is still 0, and at 280 it is 1.
        int amplifier = timeLeft < 300 ? 1 : 0;
        // The arguments after the amplifier are ambient false, particles hidden and icon shown.
        // Nausea lasts 80 ticks and is refreshed every 20.
        player.addEffect(new MobEffectInstance(MobEffects.NAUSEA,        80, 0,         false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,      50, amplifier, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE,50, amplifier, false, false, true));
        // Darkness and weakness are added only below 400 ticks, the last 20 seconds.
        if (timeLeft < 400) {
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, false, true));
        }
    }

    private static void whisper(ServerPlayer player) {
        // Picks one of the eight lines uniformly at random.
        String msg = WHISPERS[random.nextInt(WHISPERS.length)];
        // Shown on the action bar
        player.sendSystemMessage(Component.literal("§7§o" + msg)
                .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY), true);
    }

    /**
     * Places a frozen, silent, invulnerable copy of a farm animal or villager near the player and
     * schedules its removal.
     */
    private static void spawnHallucination(ServerPlayer player) {
        ServerLevel level = player.level();
        if (level == null) return;

        // X and Z offsets fall in [-9, 9) blocks and Y in [0, 1.5), so the fake lands inside an 18
        // by 18 square around the player, up to 1.5 blocks above.
        Vec3 offset  = new Vec3(
                (random.nextDouble() - 0.5) * 18,
                random.nextDouble() * 1.5,
                (random.nextDouble() - 0.5) * 18);
        Vec3 spawnPos = player.position().add(offset);

        String mobId = HALLUCINATION_MOBS[random.nextInt(HALLUCINATION_MOBS.length)];
        // Only the part after the colon is used, and the namespace is fixed to minecraft. For
        // "minecraft:cow" the path is "cow".
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", mobId.split(":")[1]);
        HolderLookup.RegistryLookup<EntityType<?>> lookup = level.registryAccess().lookupOrThrow(Registries.ENTITY_TYPE);
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
        var holder = lookup.get(key);
        // An id absent from the entity type registry spawns nothing.
        if (holder.isEmpty()) return;

        EntityType<?> type = holder.get().value();
        // spawn may return null, in which case neither branch below runs and nothing is tracked.
        Entity entity = type.spawn(level, BlockPos.containing(spawnPos), EntitySpawnReason.EVENT);

        if (entity instanceof Mob fake) {
            fake.setNoAi(true);
            fake.setSilent(true);
            fake.setInvulnerable(true);
            fake.setNoGravity(true);
            fake.setCustomNameVisible(false);
            fake.getLookControl().setLookAt(player, 30f, 30f);
            // Track for delayed cleanup
            int lifetime = 120 + random.nextInt(80);
            pendingDiscards.put(fake.getUUID(), lifetime);
        } else if (entity != null) {
            // An entity that is not a Mob gets none of the settings above and is removed right
            // away.
            entity.discard();
        }
    }

    private static boolean isNight(ServerPlayer player) {
        // Uses the time of day modulo a 24000 tick day. Values from 13000 to 23000 inclusive count
        // as night.
        long time = player.level().getDayTime() % 24000L;
        return time >= 13000 && time <= 23000;
    }
}
