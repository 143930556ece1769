// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.loader.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    /** entity is null for the server console. */
    public CommandSourceStack(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * broadcastToOps is ignored here; in the game, when it is true, the message also goes to
     * online operators and the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message.get());
        else Launcher.print("[Server] " + Launcher.plain(message.get().getString()));
    }

    /** The game's red error line. */
    public void sendFailure(Component message) {
        if (entity instanceof ServerPlayer player) player.messages.add(message.getString());
        Launcher.print("[" + (entity instanceof ServerPlayer p ? p.getGameProfile().name() : "Server") + "] (red) " + message.getString());
    }
}
