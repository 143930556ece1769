/*
 * Tests the ransom from the command to the client screen. /ransom opens a stop screen; moving or
 * pressing a key there starts the minigame, which empties the hotbar. Solving it, holding space,
 * standing still or running out of time decides how it ends. Screens are driven by calling their
 * key handlers directly, their text is read by rendering into a recording graphics object, and
 * inventory slots are compared as strings before and after.
 */
package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class RansomTest {
    /**
     * Matches one capital letter in square brackets, the form in which the screen shows the next
     * key to type.
     */
    private static final Pattern KEY = Pattern.compile("\\[([A-Z])\\]");
    /**
     * Key code 32 is GLFW's space key, which the hold mode watches.
     */
    private static final KeyEvent SPACE = new KeyEvent(32, 0, 0);
    private final Minecraft client = Minecraft.getInstance();

    @AfterEach
    void closeScreen() {
        client.gui.setScreen(null);
    }

    // The typing ransom, from the op's command to the solved screen.
    @Test
    void typingRansomTakesTheHotbarUntilTheKeysAreTyped() {
        ServerPlayer op = joinOp("Ransomer");
        ServerPlayer victim = bindClient(victimWithItems("Typist"));
        List<String> before = slots(victim);

        run(op, "/ransom " + name(victim) + " typing");
        tick(1);
        assertTrue(render(client.gui.screen).contains("DON'T MOVE @"), "stop screen");

        // Moving the victim during the stop phase starts the minigame and takes the hotbar.
        victim.setPos(1, 64, 0);
        tick(1);
        assertTrue(said(victim, "YOU MOVED."));
        assertTrue(hotbarEmpty(victim));
        assertEquals(before.get(9), slots(victim).get(9), "only the hotbar is taken");
        assertInstanceOf(RansomScreen.class, client.gui.screen);
        assertTrue(TVEssentialsClient.isRansomScreenOpen);
        assertTrue(client.getSoundManager().isActive(TVEssentialsClient.activeLoopSound), "am2 loops");

        // The typing ransom closes after 21 correct keys.
        assertEquals(21, solve());
        tick(1);
        // One tick after the screen closes, the slots match the snapshot again, slot by slot.
        assertEquals(before, slots(victim));
        assertTrue(said(victim, "DECRYPTED"));
        assertNull(client.gui.screen);
    }

    // A release resets the hold and is reported (the server refuses it); 300 held ticks win.
    @Test
    void holdingSpaceFifteenSecondsReturnsTheItems() {
        ServerPlayer victim = bindClient(victimWithItems("Holder"));
        List<String> before = slots(victim);
        console("/ransom " + name(victim) + " hold");
        tick(1);
        victim.setPos(0, 65, 0);
        tick(1);
        Screen screen = client.gui.screen;
        assertTrue(render(screen).contains("SYSTEM OVERRIDE"));

        // Space is held for 150 ticks and then released; the refusal sound is heard only once the
        // release reaches the server.
        screen.keyPressed(SPACE);
        tick(150);
        assertFalse(victim.sounds.contains("minecraft:entity.villager.no"));
        screen.keyReleased(SPACE);
        tick(1);
        assertTrue(victim.sounds.contains("minecraft:entity.villager.no"));

        screen.keyPressed(SPACE);
        // The count restarts after a release: 299 new held ticks still leave the screen open and
        // the hotbar empty, and the 300th tick closes it.
        tick(299);
        assertSame(screen, client.gui.screen, "progress starts over after a release");
        assertTrue(hotbarEmpty(victim));
        tick(1);
        assertNull(client.gui.screen);
        tick(1);
        assertEquals(before, slots(victim));
        assertTrue(said(victim, "DECRYPTED"));
    }

    // Any key in STOP counts as moving; a wrong key and ESC change nothing in typing mode.
    @Test
    void screenIgnoresWrongKeysAndEscape() {
        ServerPlayer victim = bindClient(victimWithItems("Fumbler"));
        console("/ransom " + name(victim) + " typing");
        tick(1);
        // On the stop screen, a typed w counts as moving and starts the minigame.
        client.gui.screen.charTyped(new CharacterEvent('w', 0));
        tick(1);
        assertTrue(hotbarEmpty(victim), "the minigame started");
        Screen screen = client.gui.screen;
        char next = nextKey(screen);

        // Each of H, J, K, L and Z other than the shown key is typed, and the shown key must stay
        // the same.
        for (char wrong : "HJKLZ".replace(String.valueOf(next), "").toCharArray()) {
            screen.charTyped(new CharacterEvent(wrong, 0));
            assertEquals(next, nextKey(screen));
        }
        // Key code 256 is GLFW's escape key; the same screen stays open.
        screen.keyPressed(new KeyEvent(256, 0, 0));
        assertSame(screen, client.gui.screen);
        assertEquals(21, solve(), "wrong keys did not count");
        tick(1);
    }

    // Running out of time kills the player, loses the hotbar and raises the corruption.
    @Test
    void timeoutKillsAndLosesTheHotbar() {
        // No client is bound, so no keys are ever typed and the timer has to run out.
        ServerPlayer victim = victimWithItems("Slowpoke");
        console("/ransom " + name(victim) + " typing");
        tick(1);
        victim.setPos(0, 64, 1);
        tick(1);
        // The minigame runs for 600 ticks after the move: the victim is alive after 599 and dead
        // on the 600th.
        tick(599);
        assertTrue(victim.isAlive());
        assertEquals(0, GlitchManager.getGlitchLevel(victim));

        tick(1);
        assertFalse(victim.isAlive());
        assertEquals(1, GlitchManager.getGlitchLevel(victim));
        assertTrue(said(victim, "CORRUPTION INCREASED TO 1"));
        tick(20);
        // Twenty ticks later the hotbar is still empty, so nothing comes back after a timeout.
        assertTrue(hotbarEmpty(victim));
    }

    // Standing still through the stop phase ends the ransom with nothing taken.
    @Test
    void standingStillTwentyTicksEndsIt() {
        ServerPlayer victim = bindClient(victimWithItems("Statue"));
        List<String> before = slots(victim);
        console("/ransom " + name(victim));
        // Nineteen ticks of standing still keep the screen open, and the 20th ends the ransom
        // without the minigame.
        tick(19);
        assertInstanceOf(RansomScreen.class, client.gui.screen);
        assertFalse(said(victim, "IT LEFT."));

        tick(1);
        assertTrue(said(victim, "IT LEFT."));
        assertNull(client.gui.screen);
        assertEquals(before, slots(victim));
    }

    private static ServerPlayer victimWithItems(String name) {
        ServerPlayer player = join(name);
        // Items sit in hotbar slots 0 and 8 and in slot 9, just past the hotbar, so a check can
        // tell the hotbar apart from the rest.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        player.getInventory().setItem(8, new ItemStack(Items.STONE, 32));
        player.getInventory().setItem(9, new ItemStack(Items.APPLE, 3));
        return player;
    }

    /** Slots 0-9: the hotbar and the first slot past it. */
    private static List<String> slots(ServerPlayer player) {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < 10; i++) slots.add(player.getInventory().getItem(i).toString());
        return slots;
    }

    private static boolean hotbarEmpty(ServerPlayer player) {
        for (int i = 0; i < 9; i++) if (!player.getInventory().getItem(i).isEmpty()) return false;
        return true;
    }

    private static String render(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Draws the screen once into a recording graphics object and joins every text it drew, one
        // per line.
        screen.extractRenderState(graphics, 0, 0, 0f);
        return String.join("\n", graphics.texts);
    }

    private static char nextKey(Screen screen) {
        Matcher key = KEY.matcher(render(screen));
        assertTrue(key.find(), "a next key is shown");
        return key.group(1).charAt(0);
    }

    /** Types the keys the screen shows, lower case as a person would, until it closes. */
    private int solve() {
        int typed = 0;
        // The cap of 50 stops the loop if a screen never closes, and the returned count lets tests
        // check how many keys were needed.
        while (client.gui.screen instanceof RansomScreen screen && typed < 50) {
            screen.charTyped(new CharacterEvent(Character.toLowerCase(nextKey(screen)), 0));
            typed++;
        }
        return typed;
    }
}
