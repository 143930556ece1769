/*
 * Drives the mod's teleport-request commands through the shared test server. Each test joins fresh
 * players and places them with moveTo. It then runs /tpa, /tpahere, /tpaccept, /tpadeny and
 * /tpauto as those players and advances server and client ticks. Finally it checks chat with said
 * and positions with assertAt, treating overworld 0, 64, 0 as where a newly joined player stands.
 * Warm-up length is pinned by ticking one short of 60 and then once more, and expiry is measured
 * in real time with a sleep. The menu test reads the chest GUI opened by a bare /tpa and clicks
 * its slots.
 */
package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.SimpleGuiElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class TeleportTest {

    /** /tpa then /tpaccept: after the 60-tick warm-up the sender stands where the target is. */
    @Test
    void acceptedTpaTeleportsAfterWarmup() {
        ServerPlayer sender = join("Traveler");
        ServerPlayer target = join("Host");
        // The target goes to the Nether so a finished teleport is told apart from a sender still
        // at the overworld join spot.
        moveTo(target, Level.NETHER, 10, 70, -5);

        run(sender, "/tpa " + name(target));
        assertTrue(said(target, name(sender) + " §fwants to teleport to you."));
        run(target, "/tpaccept " + name(sender));
        // After 59 ticks the sender must not have moved, and the 60th tick moves them, so the
        // warm-up is exactly 60 ticks.
        tick(59);
        assertAt(sender, Level.OVERWORLD, 0, 64, 0);
        tick(1);
        assertAt(sender, Level.NETHER, 10, 70, -5);
        assertTrue(said(sender, "Teleported!"));
    }

    /** /tpahere answered by /tpadeny moves nobody, and the denied request can't be accepted. */
    @Test
    void deniedTpahereMovesNobody() {
        ServerPlayer sender = join("Asker");
        ServerPlayer target = join("Refuser");
        moveTo(target, Level.OVERWORLD, 20, 64, 20);

        run(sender, "/tpahere " + name(target));
        assertTrue(said(target, name(sender) + " §fwants you to teleport to them."));
        run(target, "/tpadeny " + name(sender));
        assertTrue(said(sender, name(target) + " denied your request."));
        // Accepting after the denial must fail, which shows /tpadeny removed the request rather
        // than only telling the sender.
        run(target, "/tpaccept " + name(sender));
        assertTrue(said(target, "No pending request from " + name(sender)));
        // A full warm-up of ticks passes, so a teleport started by mistake would already show in
        // the position checks.
        tick(60);
        assertAt(sender, Level.OVERWORLD, 0, 64, 0);
        assertAt(target, Level.OVERWORLD, 20, 64, 20);
    }

    /** /tpauto: a request to an auto-accepting player starts the warm-up at once; toggled off it waits again. */
    @Test
    void autoAcceptTeleportsWithoutTpaccept() {
        ServerPlayer caller = join("Caller");
        ServerPlayer auto = join("Auto");
        // /tpahere pulls the auto-accepting player to the caller, so the caller stands at the
        // Nether destination.
        moveTo(caller, Level.NETHER, -8, 75, 12);

        run(auto, "/tpauto");
        assertTrue(said(auto, "Auto-accept is now ON"));
        run(caller, "/tpahere " + name(auto));
        assertTrue(said(auto, "Auto-accepted " + name(caller)));
        tick(60);
        assertAt(auto, Level.NETHER, -8, 75, 12);

        run(auto, "/tpauto");
        assertTrue(said(auto, "Auto-accept is now OFF"));
        run(caller, "/tpa " + name(auto));
        assertTrue(said(caller, "Sent /tpa request to " + name(auto)));
    }

    /** Moving during the warm-up cancels the teleport. */
    @Test
    void movingCancelsTheWarmup() {
        ServerPlayer sender = join("Fidget");
        ServerPlayer target = join("Still");
        moveTo(target, Level.OVERWORLD, 30, 64, 30);

        run(sender, "/tpa " + name(target));
        run(target, "/tpaccept " + name(sender));
        tick(20);
        // Twenty ticks into the warm-up the sender steps one block along x, and the following 60
        // ticks would have covered the rest of an uncancelled warm-up.
        sender.setPos(1, 64, 0);
        tick(60);
        assertTrue(said(sender, "Teleport cancelled: you moved."));
        assertFalse(said(sender, "Teleported!"));
        assertAt(sender, Level.OVERWORLD, 1, 64, 0);
    }

    /** A sender's new request replaces the earlier one: the first target can't accept it, the latest decides the direction. */
    @Test
    void newRequestReplacesTheEarlierOne() {
        ServerPlayer sender = join("Fickle");
        ServerPlayer first = join("Dropped");
        ServerPlayer second = join("Chosen");
        moveTo(sender, Level.OVERWORLD, 50, 64, 50);

        run(sender, "/tpa " + name(first));
        // The second /tpa replaces the first, so the first target's accept below finds nothing
        // pending.
        run(sender, "/tpa " + name(second));
        run(first, "/tpaccept " + name(sender));
        assertTrue(said(first, "No pending request from " + name(sender)));

        // Switching to /tpahere toward the same target replaces the request again: after
        // acceptance the second player comes to the sender at 50, 64, 50.
        run(sender, "/tpahere " + name(second));
        run(second, "/tpaccept " + name(sender));
        tick(60);
        assertAt(second, Level.OVERWORLD, 50, 64, 50);
        assertAt(sender, Level.OVERWORLD, 50, 64, 50);
        assertAt(first, Level.OVERWORLD, 0, 64, 0);
    }

    /** A request older than 60 s expires: the sender is told and it can no longer be accepted. */
    @Test
    void expiredRequestCannotBeAccepted() throws InterruptedException {
        ServerPlayer sender = join("Late");
        ServerPlayer target = join("Away");
        moveTo(target, Level.OVERWORLD, 40, 64, 40);

        run(sender, "/tpa " + name(target));
        // Expiry follows wall-clock time, not ticks, so the test sleeps just past 60 s and ticks
        // once before looking for the notice.
        Thread.sleep(61_000);
        tick(1);
        assertTrue(said(sender, "Your teleport request expired."));
        run(target, "/tpaccept " + name(sender));
        assertTrue(said(target, "No pending request from " + name(sender)));
        tick(60);
        assertAt(sender, Level.OVERWORLD, 0, 64, 0);
    }

    /** /tpa alone lists the other players' heads (28 at most); left-click sends /tpa, right-click /tpahere. */
    @Test
    void menuListsOtherPlayersAndSendsRequests() {
        ServerPlayer viewer = join("Viewer");
        join("Listed");
        run(viewer, "/tpa");

        // Expected heads are the online players other than the viewer, in player-list order and
        // capped at 28, because other tests' players may still be joined on the shared server.
        List<String> others = SERVER.getPlayerList().getPlayers().stream()
                .filter(p -> p != viewer).limit(28).map(TestHost::name).toList();
        List<String> heads = new ArrayList<>();
        // Only player-head items are collected, so any other items in the menu don't count.
        for (int i = 0; i < menu(viewer).getSize(); i++) {
            SimpleGuiElement element = menu(viewer).getSlot(i);
            if (element != null && element.getItemStack().getItem() == Items.PLAYER_HEAD) heads.add(element.getName().getString());
        }
        assertEquals(others, heads);

        ServerPlayer first = SERVER.getPlayerList().getPlayerByName(others.get(0));
        // Slot 10 should hold the first listed head; a left click sends /tpa and closes the menu,
        // leaving containerMenu null.
        click(viewer, 10, ClickType.MOUSE_LEFT);
        assertNull(viewer.containerMenu);
        assertTrue(said(viewer, "Sent /tpa request to " + name(first)));
        assertTrue(said(first, name(viewer) + " §fwants to teleport to you."));

        // The menu is reopened because the first click closed it; a right click on the same slot
        // sends /tpahere.
        run(viewer, "/tpa");
        click(viewer, 10, ClickType.MOUSE_RIGHT);
        assertTrue(said(viewer, "Sent /tpahere request to " + name(first)));
        assertTrue(said(first, name(viewer) + " §fwants you to teleport to them."));
    }
}
