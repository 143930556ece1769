/*
 * Tests the insanity curse end to end. An op or the console starts it with /insanity, TestHost
 * advances server ticks, and the checks read the victim's effects and chat, the bound client's
 * isCursed flag and the number of HUD fills. Four ways the curse ends are covered: the cure
 * command, sleep, running out, and death. Two more tests cover night whispers for uncursed players
 * and how long hallucination mobs last.
 */
package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// The curse may also start a ransom (25%): its screen is closed after each test, and the
// players never move, so such a ransom ends by itself.
class InsanityTest {

    /**
     * Clearing the client screen stops a ransom screen opened by one test's curse from carrying
     * over into the next test.
     */
    @AfterEach
    void closeScreen() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    // The op's curse, its effects each second, the client's HUD, and the cure.
    @Test
    void curseAppliesEffectsAndDrawsTheHudUntilCured() {
        ServerPlayer op = joinOp("Hexer");
        ServerPlayer victim = bindClient(join("Hexed"));

        run(op, "/insanity " + name(victim));
        assertTrue(said(victim, "You feel wrong. Sleep to survive."));
        tick(19);
        // The effects land on the 20th tick after the command: after 19 ticks there is no nausea,
        // and one more tick brings it.
        assertFalse(victim.hasEffect(MobEffects.NAUSEA));
        tick(1);
        assertTrue(victim.hasEffect(MobEffects.NAUSEA));
        assertTrue(victim.hasEffect(MobEffects.SLOWNESS));
        assertTrue(victim.hasEffect(MobEffects.MINING_FATIGUE));
        assertTrue(TVEssentialsClient.isCursed);
        assertTrue(hudFills() >= 4, "vignette drawn");

        run(op, "/insanity " + name(victim) + " cure");
        tick(1);
        assertTrue(victim.getActiveEffects().isEmpty());
        assertFalse(TVEssentialsClient.isCursed);
        // The cure clears isCursed at once, but the HUD keeps drawing fills while the static
        // fades; 40 ticks later it draws none.
        assertTrue(hudFills() > 0, "the static fades out");
        tick(40);
        assertEquals(0, hudFills());
        assertTrue(said(victim, "The feeling fades away..."));
    }

    // Going to sleep ends the curse.
    @Test
    void sleepingCuresTheCurse() {
        ServerPlayer victim = bindClient(join("Sleeper"));
        console("/insanity " + name(victim));
        tick(20);
        assertTrue(TVEssentialsClient.isCursed);

        // The Fabric sleep event is fired directly at the victim's own block position, so no bed
        // is needed.
        EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(victim, BlockPos.containing(victim.position()));
        tick(1);
        assertFalse(TVEssentialsClient.isCursed);
        assertFalse(victim.hasEffect(MobEffects.NAUSEA));
        assertTrue(said(victim, "The feeling fades away..."));
    }

    // The curse worsens toward its end and runs out after 1200 ticks.
    @Test
    void curseExpiresAfterAMinute() {
        ServerPlayer victim = bindClient(join("Enduring"));
        console("/insanity " + name(victim));
        // After 1199 ticks the curse still holds and darkness has been added; the 1200th tick ends
        // it.
        tick(1199);
        assertTrue(TVEssentialsClient.isCursed);
        assertTrue(victim.hasEffect(MobEffects.DARKNESS));
        assertFalse(said(victim, "The feeling fades away..."));

        tick(1);
        assertFalse(TVEssentialsClient.isCursed);
        assertTrue(victim.getActiveEffects().isEmpty());
        assertTrue(said(victim, "The feeling fades away..."));
    }

    // A cursed player who dies is no longer cursed, on the client too.
    @Test
    void deathClearsTheCurseOnTheClient() {
        ServerPlayer victim = bindClient(join("Doomed"));
        console("/insanity " + name(victim));
        tick(1);
        assertTrue(TVEssentialsClient.isCursed);

        victim.kill(victim.level());
        tick(1);
        assertFalse(TVEssentialsClient.isCursed);
        assertFalse(InsanityManager.isCursed(victim));
    }

    // At night by the day clock an uncursed player may hear whispers by themselves.
    @Test
    void uncursedPlayersHearWhispersAtNight() {
        ServerPlayer player = join("Insomniac");
        List<String> whispers = List.of("Why am I here...", "It sees you", "Don't look up", "Sleep... please",
                "You're not alone", "It's closer now", "Can you hear it?", "Wake up");
        try {
            // The search stops at the first whisper heard or after 40,000 ticks. Day time is set
            // back to 14000 before each tick so that night never passes.
            for (int t = 0; t < 40_000 && whispers.stream().noneMatch(w -> said(player, w)); t++) {
                for (ServerLevel level : SERVER.getAllLevels()) level.setDayTime(14000);
                tick(1);
            }
            assertTrue(whispers.stream().anyMatch(w -> said(player, w)));
        } finally {
            // Every level goes back to day time 0 and the sky watchers are cleared even when the
            // assert fails, so no night and no watchers carry into later tests.
            for (ServerLevel level : SERVER.getAllLevels()) level.setDayTime(0);
            console("/skywatcher clear");
        }
    }

    // Each hallucination mob is discarded 120-199 ticks after it appears.
    @Test
    void hallucinationsVanishAfterSixToTenSeconds() {
        ServerPlayer victim = join("Seer");
        victim.setPos(5000, 64, 5000);
        console("/insanity " + name(victim));
        Map<UUID, Integer> seenAt = new HashMap<>();
        List<Integer> lifetimes = new ArrayList<>();
        for (int t = 1; t <= 1400 && lifetimes.size() < 3; t++) {
            tick(1);
            int now = t;
            // putIfAbsent keeps the tick on which each mob was first seen, so later sightings do
            // not move its start.
            for (Entity mob : hallucinations(victim)) seenAt.putIfAbsent(mob.getUUID(), now);
            // When a mob is gone from the level, its lifetime is added and its entry is dropped.
            // The && keeps add from running while the mob still exists, and add returns true,
            // which removes the entry. A mob first seen at tick 40 and gone at tick 200 records
            // 160.
            seenAt.entrySet().removeIf(seen -> victim.level().getEntity(seen.getKey()) == null && lifetimes.add(now - seen.getValue()));
        }
        console("/insanity " + name(victim) + " cure");
        assertEquals(3, lifetimes.size());
        assertTrue(lifetimes.stream().allMatch(l -> l >= 120 && l <= 199), "lifetimes " + lifetimes);
    }

    private static List<Entity> hallucinations(ServerPlayer player) {
        // A hallucination is taken to be a Mob with no AI that is silent, invulnerable and has no
        // custom name, within 15 blocks of the player.
        return player.level().getAllEntities().stream()
                .filter(e -> e instanceof Mob mob && mob.isNoAi() && mob.isSilent() && mob.isInvulnerable() && mob.getCustomName() == null)
                .filter(e -> e.position().subtract(player.position()).length() < 15)
                .toList();
    }

    private static int hudFills() {
        // Renders every registered HUD element once into a fresh recording graphics object and
        // returns the number of fills it recorded.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.render(graphics, new DeltaTracker() {});
        return graphics.fills;
    }
}
