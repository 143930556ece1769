/*
 * Registers the /skywatcher command for operators and non-player sources. The spawn branch passes
 * one target player to SkyWatcherManager.spawnWatcher, while clear passes the whole server to
 * SkyWatcherManager.clearAll. Each branch reports to the sender and returns 1.
 */
package me.ZALRIVIK.tvessentialsfb;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;

public class SkyWatcherCommand {
    /**
     * Syntax is /skywatcher spawn <target> or /skywatcher clear. spawnWatcher does nothing once
     * the cap of watchers is reached.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("skywatcher")
                .requires(source -> {
                    Entity sourceEntity = source.getEntity();
                    if (sourceEntity instanceof ServerPlayer player) {
                        return source.getServer().getPlayerList().isOp(new NameAndId(player.getGameProfile()));
                    }
                    return true; // Non-player sources are allowed
                })
                .then(Commands.literal("spawn")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(context -> {
                                    ServerPlayer target = EntityArgument.getPlayer(context, "target");
                                    SkyWatcherManager.spawnWatcher(target);
                                    // spawnWatcher's outcome is not checked here, so the feedback
                                    // and the return of 1 are the same whether or not a watcher
                                    // appeared.
                                    context.getSource().sendSuccess(() -> Component.literal("§cSky watcher spawned above " + target.getName().getString()), false);
                                    return 1;
                                })))
                .then(Commands.literal("clear").executes(context -> {
                    // clear takes no arguments and passes clearAll the server taken from the
                    // command source, so it runs the same way from the console as from an
                    // operator.
                    SkyWatcherManager.clearAll(context.getSource().getServer());
                    context.getSource().sendSuccess(() -> Component.literal("§aAll sky watchers cleared."), false);
                    return 1;
                }))
        );
    }
}
