/*
 * Registers five player-only chat commands on a Brigadier dispatcher, each handing off to TPAGUI
 * or TPAManager. /tpa opens a menu when given no argument, or sends a request to a named player;
 * /tpahere sends a request with the flag set to true. /tpaccept and /tpadeny answer a request from
 * a named player, and /tpauto flips a per-player setting and reports its new state. Every handler
 * resolves the caller with getPlayerOrException, so a non-player source gets a command error
 * before TPAManager is reached.
 */
package me.ZALRIVIK.tvessentialsfb;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TPACommand {

    /**
     * Must be given the dispatcher during command registration; each literal is registered as its
     * own command tree.
     */
    public static void register(
            CommandDispatcher<CommandSourceStack> dispatcher
    ) {

        dispatcher.register(
                Commands.literal("tpa")
                        .executes(ctx -> {

                            // getPlayerOrException throws a command error when the source is not a
                            // player.
                            ServerPlayer player =
                                    ctx.getSource()
                                            .getPlayerOrException();

                            TPAGUI.open(player);

                            // Returning 1 reports one success to Brigadier; no handler here
                            // returns any other value.
                            return 1;
                        })
                        .then(
                                Commands.argument(
                                        "target",
                                        EntityArgument.player()
                                ).executes(ctx -> {

                                    ServerPlayer sender =
                                            ctx.getSource()
                                                    .getPlayerOrException();

                                    // The argument accepts a name or a selector limited to a
                                    // single player; getPlayer throws a command error if it
                                    // matches no one.
                                    ServerPlayer target =
                                            EntityArgument.getPlayer(
                                                    ctx,
                                                    "target"
                                            );

                                    // Passing false here, and true in /tpahere, is the only
                                    // difference between the two request paths.
                                    TPAManager.sendRequest(
                                            sender,
                                            target,
                                            false
                                    );

                                    return 1;
                                })
                        )
        );

        // /tpahere has no executes of its own, so the target argument is required.
        dispatcher.register(
                Commands.literal("tpahere")
                        .then(
                                Commands.argument(
                                        "target",
                                        EntityArgument.player()
                                ).executes(ctx -> {

                                    ServerPlayer sender =
                                            ctx.getSource()
                                                    .getPlayerOrException();

                                    ServerPlayer target =
                                            EntityArgument.getPlayer(
                                                    ctx,
                                                    "target"
                                            );

                                    TPAManager.sendRequest(
                                            sender,
                                            target,
                                            true
                                    );

                                    return 1;
                                })
                        )
        );

        dispatcher.register(
                Commands.literal("tpaccept")
                        .then(
                                Commands.argument(
                                        "sender",
                                        EntityArgument.player()
                                ).executes(ctx -> {

                                    // Here the caller is the request's target and the argument
                                    // names the player who asked, so accept receives the target
                                    // first and the sender second.
                                    ServerPlayer target =
                                            ctx.getSource()
                                                    .getPlayerOrException();

                                    ServerPlayer sender =
                                            EntityArgument.getPlayer(
                                                    ctx,
                                                    "sender"
                                            );

                                    TPAManager.accept(
                                            target,
                                            sender
                                    );

                                    return 1;
                                })
                        )
        );

        dispatcher.register(
                Commands.literal("tpadeny")
                        .then(
                                Commands.argument(
                                        "sender",
                                        EntityArgument.player()
                                ).executes(ctx -> {

                                    ServerPlayer target =
                                            ctx.getSource()
                                                    .getPlayerOrException();

                                    ServerPlayer sender =
                                            EntityArgument.getPlayer(
                                                    ctx,
                                                    "sender"
                                            );

                                    // Same argument order as accept: the caller first, then the
                                    // named sender.
                                    TPAManager.deny(
                                            target,
                                            sender
                                    );

                                    return 1;
                                })
                        )
        );

        dispatcher.register(

                Commands.literal("tpauto")

                        .executes(ctx -> {

                            ServerPlayer player =
                                    ctx.getSource()
                                            .getPlayerOrException();

                            // toggleAuto returns the state after the flip, and that value picks
                            // the ON or OFF text.
                            boolean now =
                                    TPAManager.toggleAuto(player);

                            player.sendSystemMessage(
                                    Component.literal(
                                            "§aAuto-accept is now " +
                                            (now ? "ON" : "OFF")
                                    )
                            );

                            return 1;
                        })
        );
    }
}
