/*
 * Registers the /eco command, which changes one player's balance through EconomyManager and
 * reports the result to the sender. Each of the give, take and set branches parses a player target
 * and an amount, calls the matching EconomyManager method, and then reads the balance back for the
 * feedback text. The permission predicate is checked before any branch, so a non-op player reaches
 * none of them.
 */
package me.ZALRIVIK.tvessentialsfb;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;

public class EcoCommand {
    /**
     * Syntax is /eco give|take|set <target> <amount>. Each success reports the target's new
     * balance; a take larger than the balance is refused and changes nothing.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("eco")
                .requires(source -> {
                    Entity sourceEntity = source.getEntity();
                    if (sourceEntity instanceof ServerPlayer player) {
                        return source.getServer().getPlayerList().isOp(new NameAndId(player.getGameProfile()));
                    }
                    return true; // Non-player sources are allowed
                })
                .then(Commands.literal("give")
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                                            EconomyManager.addBalance(target.getUUID(), DoubleArgumentType.getDouble(context, "amount"));
                                            // The supplier reads the balance after addBalance has
                                            // run, so giving 50 to a balance of 100 reports $150.
                                            // Passing false keeps the message from being broadcast
                                            // to other operators.
                                            context.getSource().sendSuccess(() -> Component.literal("§aGave money to " + target.getName().getString() + ". New balance: $" + EconomyManager.getBalance(target.getUUID())), false);
                                            return 1;
                                        }))))
                .then(Commands.literal("take")
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                                            // takeBalance returning false selects the refusal
                                            // branch, which returns 0 so the command counts as not
                                            // done.
                                            if (!EconomyManager.takeBalance(target.getUUID(), DoubleArgumentType.getDouble(context, "amount"))) {
                                                context.getSource().sendSuccess(() -> Component.literal("§c" + target.getName().getString() + "'s balance is too low."), false);
                                                return 0;
                                            }
                                            context.getSource().sendSuccess(() -> Component.literal("§aTook money from " + target.getName().getString() + ". New balance: $" + EconomyManager.getBalance(target.getUUID())), false);
                                            return 1;
                                        }))))
                .then(Commands.literal("set")
                        .then(Commands.argument("target", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "target");
                                            // set replaces the balance instead of adding to it, so
                                            // setting 7 on a balance of 120 leaves 7.
                                            EconomyManager.setBalance(target.getUUID(), DoubleArgumentType.getDouble(context, "amount"));
                                            context.getSource().sendSuccess(() -> Component.literal("§aSet " + target.getName().getString() + "'s balance to $" + EconomyManager.getBalance(target.getUUID())), false);
                                            return 1;
                                        }))))
        );
    }
}
