/*
 * Hooks a server-tick event that now and then, at night, spawns a motionless floating mob high
 * above a random player, then moves it toward that player each tick until its lifetime runs out.
 * Each watcher is tracked in activeWatchers by entity UUID, together with its target, mode, speed
 * and remaining ticks. updateWatchers walks this map every tick, drops entries whose target or
 * entity is gone, and steps the rest with setPos. Aggressive watchers, one in five on average,
 * move faster and pass through handleAggressive: they vanish if the player blocks with a shield,
 * or they deal 999 damage on reaching the player. init must be called once to register the tick,
 * and clearAll discards every tracked entity and empties the map.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class SkyWatcherManager {

    private static final int MAX_ACTIVE_WATCHERS = 4;
    /**
     * Spawn delays are in ticks at 20 per second: 1200 to 3000, which is one to two and a half
     * minutes.
     */
    private static final int MIN_SPAWN_INTERVAL = 20 * 60;
    private static final int MAX_SPAWN_INTERVAL = 20 * 150;

    private static final float AGGRESSIVE_CHANCE = 0.20f; // 20%
    private static final double PASSIVE_SPEED = 0.08;
    private static final double AGGRESSIVE_SPEED = 0.35;

    /**
     * Lifetimes in ticks are 400 for passive watchers and 1200 for aggressive ones, assigned by
     * the WatcherData constructor.
     */
    private static final int PASSIVE_LIFETIME = 20 * 20;
    private static final int AGGRESSIVE_LIFETIME = 20 * 60;

    /**
     * Distances in blocks, measured from the watcher to a point one block above the target's
     * position.
     */
    private static final double ATTACK_RANGE = 2.2;
    private static final double BLOCK_RANGE = 4.0;

    private static final float ATTACK_DAMAGE = 999f;

    /**
     * Per-watcher state. Only ticksRemaining changes after construction, counted down once per
     * server tick.
     */
    public static final class WatcherData {
        public final UUID entityId;
        public final UUID targetId;
        public final boolean aggressive;
        public final double speed;
        public int ticksRemaining;

        public WatcherData(UUID entityId, UUID targetId, boolean aggressive, double speed) {
            this.entityId = entityId;
            this.targetId = targetId;
            this.aggressive = aggressive;
            this.speed = speed;
            this.ticksRemaining = aggressive ? AGGRESSIVE_LIFETIME : PASSIVE_LIFETIME;
        }
    }

    private static final Map<UUID, WatcherData> activeWatchers = new HashMap<>();
    private static final Random random = new Random();
    /**
     * The first attempt comes after 1200 to 1799 ticks; later attempts use the full interval
     * range.
     */
    private static int spawnTimer = MIN_SPAWN_INTERVAL + random.nextInt(600);

    private static final String[] POSSIBLE_MOBS = {
            "minecraft:cow",
            "minecraft:sheep",
            "minecraft:pig",
            "minecraft:villager"
    };

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(SkyWatcherManager::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        updateWatchers(server);

        spawnTimer--;
        if (spawnTimer <= 0) {
            // The timer is reset before any of the checks below. A skipped attempt (cap reached,
            // daytime, no players, target dead or spectating) therefore waits a whole new
            // interval; nextInt(1801) gives 1200 to 3000.
            spawnTimer = MIN_SPAWN_INTERVAL + random.nextInt(MAX_SPAWN_INTERVAL - MIN_SPAWN_INTERVAL + 1);
            
            if (activeWatchers.size() >= MAX_ACTIVE_WATCHERS) return;
            
            // Night here means the overworld's time of day modulo 24000 lies in 13000..23000.
            if (!isNight(server.overworld())) return;
            
            List<ServerPlayer> players = server.getPlayerList().getPlayers();
            if (players.isEmpty()) return;
            
            // One online player is picked uniformly, whatever dimension they are in; only the
            // overworld clock decides whether it is night.
            ServerPlayer target = players.get(random.nextInt(players.size()));
            if (target == null || !target.isAlive() || target.isSpectator()) return;
            
            spawnWatcher(target);
        }
    }

    private static void updateWatchers(MinecraftServer server) {
        // An explicit iterator is needed because entries are removed during the walk. It is also
        // passed to handleAggressive for the same reason, since removing through the map directly
        // would break the iteration.
        var it = activeWatchers.entrySet().iterator();

        while (it.hasNext()) {
            var entry = it.next();
            WatcherData data = entry.getValue();

            ServerPlayer target = server.getPlayerList().getPlayer(data.targetId);
            // A target who left, died or became a spectator ends the watcher. discardEntity
            // searches every level because the entity may not be in the target's level.
            if (target == null || !target.isAlive() || target.isSpectator()) {
                discardEntity(server, data.entityId);
                it.remove();
                continue;
            }

            ServerLevel level = target.level();
            // The entity is only looked up in the target's current level. If it is not found
            // there, as when the target changed level, it is discarded wherever it is and the
            // entry dropped, so no watcher is left behind that clearAll can't reach.
            Entity e = level.getEntity(data.entityId);
            
            if (e == null || !e.isAlive()) {
                discardEntity(server, data.entityId);
                it.remove();
                continue;
            }

            // The lifetime only counts down on ticks where both the target and the entity are
            // present.
            data.ticksRemaining--;
            if (data.ticksRemaining <= 0) {
                e.discard();
                it.remove();
                continue;
            }

            Vec3 targetPos = target.position().add(0, 1.0, 0);
            Vec3 currentPos = e.position();
            
            // The direction is scaled to length 1. The 0.01 floor avoids dividing by zero when the
            // entity sits on the target point.
            Vec3 direction = targetPos.subtract(currentPos);
            double distance = direction.length();
            
            if (distance < 0.01) distance = 0.01;
            direction = direction.scale(1.0 / distance);

            // Per-tick step: an aggressive watcher moves 0.35 times each component of the unit
            // direction. A passive one moves 0.08 × 0.6 = 0.048 horizontally and 0.048 × 0.25 =
            // 0.012 vertically.
            double moveSpeed = data.speed;
            if (!data.aggressive) {
                moveSpeed *= 0.6; // Passive walks slowly
            }

            // Move directly towards player (creepy float)
            double newX = currentPos.x + direction.x * moveSpeed;
            double newY = currentPos.y + direction.y * moveSpeed * (data.aggressive ? 1.0 : 0.25); // Passive climbs and sinks more slowly
            double newZ = currentPos.z + direction.z * moveSpeed;

            // The position is set directly because the mob has no AI and no gravity, so nothing
            // else moves it.
            e.setPos(newX, newY, newZ);
            
            // Face the player (creepy staring)
            e.setYRot((float) (Math.atan2(direction.z, direction.x) * (180.0 / Math.PI)) - 90);
            
            // distance was measured before this tick's move, so the range checks use the previous
            // position.
            if (data.aggressive) {
                handleAggressive(target, e, data, distance, it);
            }
        }
    }

    /**
     * Called after the move and given the iterator, so it can remove the current entry itself.
     */
    private static void handleAggressive(ServerPlayer target, Entity e, WatcherData data, double distance, 
                                         Iterator<Map.Entry<UUID, WatcherData>> it) {
        // Play creepy sound occasionally
        if (data.ticksRemaining % 30 == 0) {
            // Runs whenever ticksRemaining is a multiple of 30, that is every 1.5 seconds. Any
            // exception from building or playing the custom sound is ignored so the tick carries
            // on.
            try {
                SoundEvent creepy = SoundEvent.createVariableRangeEvent(
                        Identifier.fromNamespaceAndPath("tvessentialsfb", "am1")
                );
                // The pitch varies randomly between 0.7 and 1.0.
                target.playNotifySound(creepy, SoundSource.PLAYERS, 0.9f, 0.7f + random.nextFloat() * 0.3f);
            } catch (Exception ignored) {}
        }

        // This is checked before the attack, and BLOCK_RANGE exceeds ATTACK_RANGE. So a player
        // holding up a shield within 4 blocks always removes the watcher before it can strike.
        if (target.isBlocking() && distance < BLOCK_RANGE) {
            target.playNotifySound(SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
            target.sendSystemMessage(
                    Component.literal("§a§lBLOCKED")
                            .withStyle(ChatFormatting.GREEN)
            );
            e.discard();
            it.remove();
            return;
        }

        if (distance < ATTACK_RANGE) {
            target.sendSystemMessage(
                    Component.literal("§4§lSomething found you.")
                            .withStyle(ChatFormatting.DARK_RED)
            );

            // genericKill damage of 999 is applied, and the watcher is then removed without
            // checking whether the hit landed.
            DamageSource source = target.damageSources().genericKill();
            target.hurtServer(target.level(), source, ATTACK_DAMAGE);

            e.discard();
            it.remove();
        }
    }

    /**
     * Public, and checks the cap itself, so it can also be called outside the timer.
     */
    public static void spawnWatcher(ServerPlayer player) {
        if (activeWatchers.size() >= MAX_ACTIVE_WATCHERS) return;

        ServerLevel level = player.level();
        if (level == null) return;

        // Offsets: X and Z fall in [−35, 35), and Y is 28 to 45 blocks above the player.
        double offsetX = (random.nextDouble() - 0.5) * 70;
        double offsetZ = (random.nextDouble() - 0.5) * 70;
        double offsetY = 28 + random.nextInt(18);

        Vec3 spawnPos = player.position().add(offsetX, offsetY, offsetZ);

        BlockPos bp = BlockPos.containing(spawnPos);

        // If the spot is not air, it is raised 10 blocks once, with no second check.
        if (!level.getBlockState(bp).isAir()) {
            spawnPos = spawnPos.add(0, 10, 0);
        }

        String mobId = POSSIBLE_MOBS[random.nextInt(POSSIBLE_MOBS.length)];
        // Each id string is split on its colon into namespace and path.
        Identifier id = Identifier.fromNamespaceAndPath(
                mobId.split(":")[0],
                mobId.split(":")[1]
        );

        HolderLookup.RegistryLookup<EntityType<?>> lookup =
                level.registryAccess().lookupOrThrow(Registries.ENTITY_TYPE);

        ResourceKey<EntityType<?>> key =
                ResourceKey.create(Registries.ENTITY_TYPE, id);

        Optional<Holder.Reference<EntityType<?>>> opt = lookup.get(key);

        // An id missing from the entity registry spawns nothing.
        if (opt.isEmpty()) return;

        EntityType<?> type = opt.get().value();

        Entity e = type.spawn(
                level,
                BlockPos.containing(spawnPos),
                EntitySpawnReason.EVENT
        );

        // Only Mob results are kept. Any other spawned entity is discarded, and a null spawn just
        // returns.
        if (!(e instanceof Mob living)) {
            if (e != null) e.discard();
            return;
        }

        // No AI and no gravity leave all movement to updateWatchers. Invulnerable and silent keep
        // the mob from being killed or heard, and persistence stops it from despawning.
        living.setNoAi(true);
        living.setNoGravity(true);
        living.setSilent(true);
        living.setInvulnerable(true);

        living.setCustomName(Component.literal("§c???"));
        living.setCustomNameVisible(false);
        living.setPersistenceRequired();

        boolean aggressive = random.nextFloat() < AGGRESSIVE_CHANCE;
        double speed = aggressive ? AGGRESSIVE_SPEED : PASSIVE_SPEED;

        // The map is keyed by the entity's UUID, and the same UUID fills entityId.
        activeWatchers.put(
                living.getUUID(),
                new WatcherData(
                        living.getUUID(),
                        player.getUUID(),
                        aggressive,
                        speed
                )
        );

        // Only play creepy sound for aggressive watchers
        if (aggressive) {
            try {
                SoundEvent creepy = SoundEvent.createVariableRangeEvent(
                        Identifier.fromNamespaceAndPath("tvessentialsfb", "am1")
                );
                player.playNotifySound(creepy, SoundSource.PLAYERS, 0.4f, 0.5f);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Stops at the first level holding the entity; an entity not loaded in any level is left as it
     * is.
     */
    private static void discardEntity(MinecraftServer server, UUID entityId) {
        for (ServerLevel lvl : server.getAllLevels()) {
            Entity e = lvl.getEntity(entityId);
            if (e != null) {
                e.discard();
                return;
            }
        }
    }

    private static boolean isNight(ServerLevel overworld) {
        long time = overworld.getDayTime() % 24000L;
        return time >= 13000L && time <= 23000L;
    }

    /**
     * Entries are dropped even when their entity could not be found.
     */
    public static void clearAll(MinecraftServer server) {
        for (WatcherData data : activeWatchers.values()) {
            discardEntity(server, data.entityId);
        }
        activeWatchers.clear();
    }
}
