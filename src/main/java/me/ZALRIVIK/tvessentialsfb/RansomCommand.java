/*
 * Registers a /ransom command that starts the ransom sequence on a chosen player through
 * RansomManager. The minigame is either random or forced to typing or hold. A source that is a
 * player must be an operator; any other source, such as the console, passes the check.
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

public class RansomCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("ransom")
                .requires(source -> {
                    Entity sourceEntity = source.getEntity();
                    if (sourceEntity instanceof ServerPlayer player) {
                        // Operator status is looked up from the player's game profile in the
                        // server's player list.
                        return source.getServer().getPlayerList().isOp(new NameAndId(player.getGameProfile()));
                    }
                    return true; // Non-player sources are allowed
                })
                .then(Commands.argument("target", EntityArgument.player())
                        // Default random minigame
                        .executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                            // If the target already has an active ransom, RansomManager ignores
                            // this call, and the success message below is sent either way.
                            RansomManager.triggerRansom(target, RansomManager.MinigameType.RANDOM);
                            context.getSource().sendSuccess(() -> Component.literal("§cRansom triggered on " + target.getName().getString()), false);
                            // Returning 1 reports one successful execution to Brigadier.
                            return 1;
                        })
                        // Force typing
                        .then(Commands.literal("typing").executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                            RansomManager.triggerRansom(target, RansomManager.MinigameType.TYPING);
                            context.getSource().sendSuccess(() -> Component.literal("§cTyping Ransom triggered on " + target.getName().getString()), false);
                            return 1;
                        }))
                        // Force hold
                        .then(Commands.literal("hold").executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                            RansomManager.triggerRansom(target, RansomManager.MinigameType.HOLD);
                            context.getSource().sendSuccess(() -> Component.literal("§cHold Ransom triggered on " + target.getName().getString()), false);
                            return 1;
                        }))
                )
        );
    }
}
