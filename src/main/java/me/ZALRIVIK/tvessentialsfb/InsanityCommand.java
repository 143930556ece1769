/*
 * Registers the /insanity command, which passes the chosen player to InsanityManager, to start the
 * curse or, with the trailing cure literal, to end it, and then tells the sender which was done. A
 * player sender must be an operator; other sources pass the check.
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

public class InsanityCommand {
    /**
     * Syntax is /insanity <target> [cure]. A target who is already cursed keeps the curse as it
     * is, since triggerCurse ignores the call.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("insanity")
                .requires(source -> {
                    Entity sourceEntity = source.getEntity();
                    if (sourceEntity instanceof ServerPlayer player) {
                        return source.getServer().getPlayerList().isOp(new NameAndId(player.getGameProfile()));
                    }
                    return true; // Non-player sources are allowed
                })
                .then(Commands.argument("target", EntityArgument.player())
                        .executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                            InsanityManager.triggerCurse(target);
                            context.getSource().sendSuccess(() -> Component.literal("§cInsanity curse triggered on " + target.getName().getString()), false);
                            return 1;
                        })
                        .then(Commands.literal("cure").executes(context -> {
                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                            InsanityManager.cure(target);
                            context.getSource().sendSuccess(() -> Component.literal("§aInsanity cured on " + target.getName().getString()), false);
                            return 1;
                        }))
                )
        );
    }
}
