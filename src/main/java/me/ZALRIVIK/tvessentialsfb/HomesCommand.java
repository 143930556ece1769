/*
 * Registers the sethome, delhome and home chat commands, each taking a single word as the home
 * name; home with no name opens the HomesGUI menu instead. Homes are stored through HomeManager
 * with the dimension kept as a code of 0, 1 or 2. The home command turns that code back into a
 * world before teleporting. Every handler needs a player as the command source.
 */
package me.ZALRIVIK.tvessentialsfb;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import me.ZALRIVIK.tvessentialsfb.HomeManager.Home;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class HomesCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("sethome")
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> {
                            // getPlayerOrException throws when the source is not a player, so the
                            // console gets an error and nothing below runs.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            String name = StringArgumentType.getString(context, "name");
                            // Returns 0 here, while every other outcome, including hitting the
                            // home cap, returns 1.
                            if (name.length() > 16) {
                                player.sendSystemMessage(Component.literal("§cName too long (max 16 chars)."));
                                return 0;
                            }
                            // Any dimension other than the Overworld or Nether, including a modded
                            // one, is saved as 2, which the home command later reads back as the
                            // End.
                            int dim = (player.level().dimension() == Level.OVERWORLD) ? 0 :
                                    (player.level().dimension() == Level.NETHER) ? 1 : 2;
                            // Yaw comes from getYRot and pitch from getXRot, matching the order
                            // Home and teleportTo take them.
                            Home home = new Home(name, player.getX(), player.getY(), player.getZ(),
                                    player.getYRot(), player.getXRot(), dim);
                            // addHome replaces an existing home of the same name regardless of
                            // case, so the message says created either way.
                            if (HomeManager.addHome(player.getUUID(), home)) {
                                player.sendSystemMessage(Component.literal("§aHome '" + name + "' created!"));
                            } else {
                                player.sendSystemMessage(Component.literal("§cYou have reached the max (5) homes."));
                            }
                            return 1;
                        })
                )
        );

        dispatcher.register(Commands.literal("delhome")
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            String name = StringArgumentType.getString(context, "name");
                            // This lookup only chooses the message; deleteHome then matches the
                            // same name case-insensitively.
                            if (HomeManager.getHome(player.getUUID(), name) != null) {
                                HomeManager.deleteHome(player.getUUID(), name);
                                player.sendSystemMessage(Component.literal("§cHome '" + name + "' deleted."));
                            } else {
                                player.sendSystemMessage(Component.literal("§cHome not found."));
                            }
                            return 1;
                        })
                )
        );

        dispatcher.register(Commands.literal("home")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    HomesGUI.open(player);
                    return 1;
                })
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            String name = StringArgumentType.getString(context, "name");
                            Home home = HomeManager.getHome(player.getUUID(), name);

                            if (home != null) {
                                // Code 0 maps to the Overworld, 1 to the Nether, and any other
                                // value to the End.
                                ResourceKey<Level> levelKey = (home.dimension == 0) ? Level.OVERWORLD :
                                        (home.dimension == 1) ? Level.NETHER : Level.END;

                                ServerLevel targetLevel = player.level().getServer().getLevel(levelKey);

                                // If the server has no such level, the command ends silently with
                                // no teleport and no message.
                                if (targetLevel != null) {
                                    // The empty set marks no coordinate as relative, so position
                                    // and rotation are applied as absolute values.
                                    player.teleportTo(
                                            targetLevel,
                                            home.x,
                                            home.y,
                                            home.z,
                                            java.util.Collections.emptySet(),
                                            home.yaw,
                                            home.pitch,
                                            false
                                    );
                                    player.sendSystemMessage(Component.literal("§aTeleported to '" + name + "'."));
                                }
                            } else {
                                player.sendSystemMessage(Component.literal("§cHome not found."));
                            }
                            return 1;
                        })
                )
        );
    }
}
