/*
 * Drives the home commands through TestHost as a player would: /sethome, /home and /delhome by
 * chat, and the /home menu by clicks. Each test joins its own player, moves it with moveTo, and
 * checks chat text, position and the homes HomeManager stores. One test loads HomeManager again in
 * a separate class loader to show that the homes come back from the saved config.
 */
package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.pb4.sgui.api.ClickType;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class HomesTest {

    /** /sethome in two levels, /home back to each across levels, /delhome removes one. */
    @Test
    void homesTeleportAcrossLevelsAndDelete() {
        ServerPlayer player = join("Homer");
        moveTo(player, Level.OVERWORLD, 5, 70, 5);
        run(player, "/sethome base");
        assertTrue(said(player, "Home 'base' created!"));
        moveTo(player, Level.NETHER, -20, 40, 8);
        run(player, "/sethome hell");

        run(player, "/home base");
        // Setting the second home in the Nether left the first one intact, and /home changes the
        // player's level as well as the coordinates.
        assertAt(player, Level.OVERWORLD, 5, 70, 5);
        run(player, "/home hell");
        assertAt(player, Level.NETHER, -20, 40, 8);

        run(player, "/delhome base");
        assertTrue(said(player, "Home 'base' deleted."));
        run(player, "/home base");
        assertTrue(lastMessage(player).contains("Home not found."));
        assertAt(player, Level.NETHER, -20, 40, 8);
    }

    /** Homes are kept in the config file: a fresh copy of the mod reads them back. */
    @Test
    void homesSurviveARestart() throws Exception {
        ServerPlayer player = join("Keeper");
        moveTo(player, Level.NETHER, 12.5, 80, -3);
        run(player, "/sethome keep");

        // Each class path entry becomes a URL for a new loader whose parent is the platform
        // loader. The mod's classes are therefore loaded again, with fresh static state, instead
        // of reusing the ones this test has already used.
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            Class<?> manager = loader.loadClass(HomeManager.class.getName());
            assertNotSame(HomeManager.class, manager);
            manager.getMethod("init").invoke(null);
            // The reloaded classes differ from this test's, so their methods and the returned
            // home's fields are reached by reflection. The Nether home reads back with dimension
            // 1.
            Object home = manager.getMethod("getHome", UUID.class, String.class).invoke(null, player.getUUID(), "keep");
            assertNotNull(home);
            Class<?> type = home.getClass();
            assertEquals(12.5, type.getField("x").getDouble(home));
            assertEquals(80.0, type.getField("y").getDouble(home));
            assertEquals(-3.0, type.getField("z").getDouble(home));
            assertEquals(1, type.getField("dimension").getInt(home));
        }
    }

    /** Five homes at most, names of 16 characters at most, and unknown names are not found. */
    @Test
    void limitsAndUnknownHomesAreRefused() {
        ServerPlayer player = join("Hoarder");
        run(player, "/sethome " + "x".repeat(17));
        assertTrue(said(player, "Name too long (max 16 chars)."));
        assertTrue(HomeManager.getHomes(player.getUUID()).isEmpty());

        // The 16-character name is accepted as the first home, and h2 to h5 bring the count to
        // five.
        run(player, "/sethome " + "x".repeat(16));
        for (int i = 2; i <= 5; i++) run(player, "/sethome h" + i);
        assertEquals(5, HomeManager.getHomes(player.getUUID()).size());
        run(player, "/sethome h6");
        assertTrue(lastMessage(player).contains("You have reached the max (5) homes."));

        run(player, "/home h6");
        // h6 was refused, so both /home and /delhome report it missing and the count stays at
        // five.
        assertTrue(lastMessage(player).contains("Home not found."));
        run(player, "/delhome h6");
        assertTrue(lastMessage(player).contains("Home not found."));
        assertEquals(5, HomeManager.getHomes(player.getUUID()).size());
    }

    /** /home alone lists the homes; left-click teleports, right-click deletes. */
    @Test
    void homesMenuTeleportsAndDeletes() {
        ServerPlayer player = join("Picker");
        moveTo(player, Level.OVERWORLD, 3, 65, 3);
        run(player, "/sethome camp");
        moveTo(player, Level.OVERWORLD, -7, 90, 2);
        run(player, "/sethome peak");
        moveTo(player, Level.NETHER, 0, 64, 0);

        run(player, "/home");
        // The menu lists homes from slot 10 onward, in the order they were set.
        assertEquals("camp", menu(player).getSlot(10).getName().getString());
        assertEquals("peak", menu(player).getSlot(11).getName().getString());

        click(player, 11, ClickType.MOUSE_RIGHT);
        assertNull(HomeManager.getHome(player.getUUID(), "peak"));
        assertTrue(said(player, "Deleted home: peak"));
        // The right-click removes the home, and its slot is already empty in the menu that is
        // still open.
        assertNull(menu(player).getSlot(11));

        click(player, 10, ClickType.MOUSE_LEFT);
        // A left-click closes the menu and teleports the player from the Nether back to the
        // overworld home.
        assertNull(player.containerMenu);
        assertAt(player, Level.OVERWORLD, 3, 65, 3);
    }
}
