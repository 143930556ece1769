package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

class SkyWatcherTest {

    @BeforeEach
    void clearWatchers() {
        console("/skywatcher clear");
    }

    // An op spawns a watcher high above a player; it drifts toward them; clear removes it.
    @Test
    void spawnedWatcherDriftsTowardThePlayerUntilCleared() {
        ServerPlayer op = joinOp("Summoner");
        ServerPlayer target = join("Watched");

        run(op, "/skywatcher spawn " + name(target));
        List<Mob> watchers = watchers();
        assertEquals(1, watchers.size());
        Mob watcher = watchers.get(0);
        assertSpawnedAbove(target, watcher);
        assertTrue(watcher.isNoAi() && watcher.isNoGravity() && watcher.isInvulnerable()
                && watcher.isSilent() && watcher.isPersistenceRequired());

        double before = distance(watcher, target);
        tick(1);
        assertTrue(distance(watcher, target) < before);

        run(op, "/skywatcher clear");
        assertTrue(watcher.isRemoved());
        assertTrue(watchers().isEmpty());
    }

    // A watcher whose player changes level is removed, not left where clear can't reach it.
    @Test
    void watcherOfAPlayerWhoChangesLevelIsRemoved() {
        ServerPlayer target = join("Traveller");
        console("/skywatcher spawn " + name(target));
        Mob watcher = watchers().get(0);
        moveTo(target, Level.NETHER, 0, 64, 0);
        tick(1);
        assertTrue(watcher.isRemoved());
    }

    // A shield raised within 4 blocks stops an aggressive watcher; passive ones never harm.
    @Test
    void shieldBlocksAnAggressiveWatcher() {
        ServerPlayer player = join("Shielded");
        player.setBlocking(true);
        Mob watcher = meetUntil(player, 3.5, p -> said(p, "BLOCKED"));
        assertTrue(player.isAlive());
        assertTrue(watcher.isRemoved());
        assertTrue(player.sounds.contains("minecraft:item.shield.block"));
    }

    // An aggressive watcher within 2.2 blocks kills a player without a shield.
    @Test
    void aggressiveWatcherKillsAnUnshieldedPlayer() {
        ServerPlayer player = join("Unshielded");
        Mob watcher = meetUntil(player, 1, p -> !p.isAlive());
        assertTrue(said(player, "Something found you."));
        assertTrue(watcher.isRemoved());
    }

    // The op commands don't exist for other players.
    @Test
    void nonOpIsRefusedTheOpCommands() {
        ServerPlayer player = join("Commoner");
        String who = name(player);
        for (String command : List.of("/eco give " + who + " 50", "/insanity " + who, "/skywatcher spawn " + who)) {
            assertEquals(0, run(player, command), command);
            assertTrue(lastMessage(player).startsWith("Unknown or incomplete command"), command);
        }
        tick(1);
        assertEquals(100.0, EconomyManager.getBalance(player.getUUID()));
        assertFalse(InsanityManager.isCursed(player));
        assertTrue(watchers().isEmpty());
    }

    // At night by the day clock watchers come by themselves.
    @Test
    void watchersSpawnByThemselvesAtNight() {
        join("Stargazer");
        try {
            for (int t = 0; t < 9000 && watchers().isEmpty(); t++) {
                for (ServerLevel level : SERVER.getAllLevels()) level.setDayTime(14000);
                tick(1);
            }
            assertFalse(watchers().isEmpty());
        } finally {
            for (ServerLevel level : SERVER.getAllLevels()) level.setDayTime(0);
            console("/skywatcher clear");
        }
    }

    /**
     * Spawns watchers (cleared in between), placing the player each time so the watcher is the
     * given distance away, until the player shows the aggressive outcome. Returns that watcher.
     */
    private static Mob meetUntil(ServerPlayer player, double distance, Predicate<ServerPlayer> outcome) {
        try {
            for (int tries = 0; tries < 200; tries++) {
                console("/skywatcher spawn " + name(player));
                Mob watcher = watchers().get(0);
                assertSpawnedAbove(player, watcher);
                player.setPos(watcher.getX(), watcher.getY() - 1 - distance, watcher.getZ());
                tick(1);
                if (outcome.test(player)) return watcher;
                assertTrue(player.isAlive());
                console("/skywatcher clear");
            }
            throw new AssertionError("no aggressive watcher in 200 tries");
        } finally {
            console("/skywatcher clear");
        }
    }

    /** The watcher stands on a block 28-45 blocks above the player's. */
    private static void assertSpawnedAbove(ServerPlayer player, Mob watcher) {
        double height = Math.floor(watcher.getY()) - Math.floor(player.getY());
        assertTrue(height >= 28 && height <= 45, "height " + height);
    }

    /** Watchers in every level, as the night's target may be in any. */
    private static List<Mob> watchers() {
        return StreamSupport.stream(SERVER.getAllLevels().spliterator(), false)
                .flatMap(level -> level.getAllEntities().stream())
                .filter(e -> e instanceof Mob && e.getCustomName() != null && e.getCustomName().getString().replaceAll("§.", "").equals("???"))
                .map(e -> (Mob) e)
                .toList();
    }

    private static double distance(Mob watcher, ServerPlayer player) {
        return watcher.position().subtract(player.position()).length();
    }
}
