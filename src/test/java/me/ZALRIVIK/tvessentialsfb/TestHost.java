package me.ZALRIVIK.tvessentialsfb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SimpleGui;
import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.level.Level;

/**
 * The mod as its host joins it, shared by every test: both entrypoints from fabric.mod.json run
 * once, then one stand-in server. Each test joins players of its own.
 */
final class TestHost {
    static final MinecraftServer SERVER = start();
    private static int joined;

    private static MinecraftServer start() {
        // Players' names, and so their ids, repeat from run to run: homes an earlier run kept
        // would be theirs.
        new java.io.File("config/tvessentials_homes.json").delete();
        return Launcher.start();
    }

    private TestHost() {}

    /** A new player with a name no other test uses. */
    static ServerPlayer join(String name) {
        return Launcher.join(SERVER, name + (++joined));
    }

    static ServerPlayer joinOp(String name) {
        ServerPlayer player = join(name);
        SERVER.getPlayerList().op(new NameAndId(player.getGameProfile()));
        return player;
    }

    /** Makes the player the one the client plays as. */
    static ServerPlayer bindClient(ServerPlayer player) {
        Minecraft.getInstance().player = player;
        return player;
    }

    static int run(ServerPlayer player, String command) {
        return SERVER.getCommands().performPrefixedCommand(new CommandSourceStack(SERVER, player), command);
    }

    static int console(String command) {
        return SERVER.getCommands().performPrefixedCommand(new CommandSourceStack(SERVER, null), command);
    }

    /** Server ticks, each followed by a client tick, as the launcher's tick line does. */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
            Minecraft.getInstance().tick();
        }
    }

    static SimpleGui menu(ServerPlayer player) {
        return (SimpleGui) player.containerMenu;
    }

    static void click(ServerPlayer player, int slot, ClickType type) {
        if (!menu(player).click(slot, type)) throw new AssertionError("nothing to click in slot " + slot);
    }

    static boolean said(ServerPlayer player, String text) {
        return player.messages.stream().anyMatch(s -> s.contains(text));
    }

    static void moveTo(ServerPlayer player, ResourceKey<Level> level, double x, double y, double z) {
        player.teleportTo(SERVER.getLevel(level), x, y, z, Set.of(), 0, 0, false);
    }

    static void assertAt(ServerPlayer player, ResourceKey<Level> level, double x, double y, double z) {
        assertEquals(level, player.level().dimension());
        assertEquals(List.of(x, y, z), List.of(player.getX(), player.getY(), player.getZ()));
    }

    static String lastMessage(ServerPlayer player) {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1);
    }

    static String name(ServerPlayer player) {
        return player.getGameProfile().name();
    }
}
