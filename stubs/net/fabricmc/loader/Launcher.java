// Stand-in for Fabric Loader starting a Minecraft server with one client: it creates the
// entrypoints named in fabric.mod.json, starts the stand-in server and reads typed lines from
// standard input, each calling the stand-ins as the game would. See README for the lines.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.SimpleGuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Launcher {
    private static final String USAGE = "lines: join NAME | op NAME | NAME /cmd | console /cmd | NAME menu | NAME click SLOT [left|right|shift-left|shift-right]"
            + " | NAME give ITEM [COUNT] | NAME move DX DY DZ | NAME portal LEVEL | NAME sleep | NAME shield on|off | NAME status"
            + " | entities | time T | tick [N] | key CODE | release CODE | type TEXT | render | quit";

    private static Consumer<String> output = line -> {};
    private final MinecraftServer server;

    private Launcher(MinecraftServer server) {
        this.server = server;
    }

    /** What the game would show; silent unless the launcher runs. */
    public static void print(String line) {
        output.accept(line);
    }

    /** Text without its § format codes. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    /** Creates the main then the client entrypoints, and starts the server. */
    public static MinecraftServer start() {
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        return new MinecraftServer();
    }

    public static ServerPlayer join(MinecraftServer server, String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server.overworld(), new GameProfile(id, name));
        // New players start at 0, 64, 0 in the overworld rather than at the world spawn.
        player.setPos(0, 64, 0);
        server.getPlayerList().placeNewPlayer(player);
        // Only the first player to join is bound to the one client; later players have none, so
        // payloads sent to them are dropped.
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = player;
        return player;
    }

    public static void main(String[] args) throws Exception {
        output = System.out::println;
        Launcher launcher = new Launcher(start());
        print("Server started: overworld, the_nether, the_end. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            print("> " + line);
            if (line.equals("quit")) break;
            try {
                if (!launcher.run(line.split("\\s+"), line)) print(USAGE);
            } catch (RuntimeException e) {
                print("error: " + e);
            }
        }
    }

    private boolean run(String[] w, String line) {
        Minecraft client = Minecraft.getInstance();
        switch (w[0]) {
            case "join" -> {
                if (w.length != 2) return false;
                join(server, w[1]);
                print(w[1] + " joined the game");
                return true;
            }
            case "op" -> {
                ServerPlayer player = w.length == 2 ? server.getPlayerList().getPlayerByName(w[1]) : null;
                if (player == null) return false;
                server.getPlayerList().op(new NameAndId(player.getGameProfile()));
                return true;
            }
            case "console" -> {
                if (w.length < 2 || !w[1].startsWith("/")) return false;
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null), line.substring(line.indexOf('/')));
                return true;
            }
            case "entities" -> {
                for (ServerLevel level : server.getAllLevels()) for (Entity e : level.getAllEntities()) print(describe(level, e));
                return true;
            }
            case "time" -> {
                for (ServerLevel level : server.getAllLevels()) level.setDayTime(Long.parseLong(w[1]));
                return true;
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Each step runs one server tick then one client tick in lockstep, while the
                    // game runs the two loops on their own clocks.
                    server.tick();
                    client.tick();
                }
                return true;
            }
            case "key", "release" -> {
                if (client.gui.screen == null || w.length != 2) return client.gui.screen == null && say("(client) no screen open");
                KeyEvent key = new KeyEvent(Integer.parseInt(w[1]), 0, 0);
                if (w[0].equals("key")) client.gui.screen.keyPressed(key);
                else client.gui.screen.keyReleased(key);
                return true;
            }
            case "type" -> {
                // Only charTyped reaches the screen, one call per character; the game also sends
                // key presses for the keys typed.
                for (char c : line.substring(4).trim().toCharArray()) {
                    if (client.gui.screen != null) client.gui.screen.charTyped(new CharacterEvent(c, 0));
                }
                return true;
            }
            case "render" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                // The screen is drawn before the HUD, with the mouse at 0,0 and partial tick 0;
                // the game draws the HUD first and the screen over it.
                if (client.gui.screen != null) client.gui.screen.extractRenderState(graphics, 0, 0, 0f);
                HudElementRegistry.render(graphics, new DeltaTracker() {});
                graphics.texts.forEach(t -> print("(client) text " + t));
                graphics.textures.forEach(t -> print("(client) texture " + t));
                print("(client) fills: " + graphics.fills);
                return true;
            }
            default -> {
                ServerPlayer player = server.getPlayerList().getPlayerByName(w[0]);
                return player != null && w.length > 1 && runAsPlayer(player, w, line);
            }
        }
    }

    private boolean runAsPlayer(ServerPlayer player, String[] w, String line) {
        if (w[1].startsWith("/")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line.substring(line.indexOf('/')));
            return true;
        }
        switch (w[1]) {
            case "menu" -> {
                if (!(player.containerMenu instanceof SimpleGui gui)) return say("no menu open");
                print("menu: " + plain(gui.getTitle().getString()));
                for (int i = 0; i < gui.getSize(); i++) {
                    SimpleGuiElement e = gui.getSlot(i);
                    if (e == null || (e.getItemStack().getItem() == Items.STAINED_GLASS_PANE.black() && e.getName().getString().isEmpty())) continue;
                    StringBuilder sb = new StringBuilder("  " + i + ": " + e.getItemStack().getItem() + " x" + e.getItemStack().getCount() + " \"" + plain(e.getName().getString()) + "\"");
                    for (Component lore : e.getLore()) sb.append(" | ").append(plain(lore.getString()));
                    print(sb.toString());
                }
                return true;
            }
            case "click" -> {
                if (!(player.containerMenu instanceof SimpleGui gui) || w.length < 3) return say("no menu open");
                String type = w.length > 3 ? w[3] : "left";
                ClickType click = switch (type) {
                    case "right" -> ClickType.MOUSE_RIGHT;
                    case "shift-left" -> ClickType.MOUSE_LEFT_SHIFT;
                    case "shift-right" -> ClickType.MOUSE_RIGHT_SHIFT;
                    default -> ClickType.MOUSE_LEFT;
                };
                if (!gui.click(Integer.parseInt(w[2]), click)) print("nothing in slot " + w[2]);
                return true;
            }
            case "give" -> {
                var item = BuiltInRegistries.ITEM.get(Identifier.parse(w[2]));
                if (item.isEmpty()) return say("unknown item " + w[2]);
                int count = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                if (!player.getInventory().add(new ItemStack(item.get().value(), count))) print("inventory full");
                return true;
            }
            case "move" -> {
                player.setPos(player.getX() + Double.parseDouble(w[2]), player.getY() + Double.parseDouble(w[3]), player.getZ() + Double.parseDouble(w[4]));
                return true;
            }
            case "portal" -> {
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(w[2])));
                if (level == null) return say("unknown level " + w[2]);
                // Moves straight to the level at unchanged coordinates, without a portal or the
                // game's nether coordinate scaling.
                player.teleportTo(level, player.getX(), player.getY(), player.getZ(), Set.of(), player.getYRot(), player.getXRot(), false);
                return true;
            }
            case "sleep" -> {
                // Fires the event directly at the player's block, with no bed and none of the
                // game's sleep checks.
                EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(player, BlockPos.containing(player.position()));
                return true;
            }
            case "shield" -> {
                // Sets the blocking state directly; in the game it comes from raising a shield.
                player.setBlocking(w[2].equals("on"));
                return true;
            }
            case "status" -> {
                print(player.getGameProfile().name() + " in " + player.level().dimension().location() + " at " + player.position()
                        + ", health " + player.getHealth() + (player.isAlive() ? "" : " (dead)") + ", effects " + player.getActiveEffects());
                StringBuilder inv = new StringBuilder("  inventory:");
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) inv.append(" [").append(i).append("] ").append(stack);
                }
                print(inv.toString());
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    private static String describe(ServerLevel level, Entity e) {
        StringBuilder sb = new StringBuilder(e.getType() + " in " + level.dimension().location() + " at " + e.position());
        if (e instanceof Mob mob) {
            if (mob.isNoAi()) sb.append(" noAi");
            if (mob.isPersistenceRequired()) sb.append(" persistent");
            if (mob.getLookControl().getTarget() != null) sb.append(" looksAt=").append(mob.getLookControl().getTarget().getName().getString());
        }
        if (e.isSilent()) sb.append(" silent");
        if (e.isInvulnerable()) sb.append(" invulnerable");
        if (e.isNoGravity()) sb.append(" noGravity");
        if (e.getCustomName() != null) sb.append(" name=").append(plain(e.getCustomName().getString()));
        return sb.toString();
    }

    private static boolean say(String line) {
        output.accept(line);
        return true;
    }
}
