/*
 * Common entry point for the mod. It registers the custom payload types with their codecs and
 * directions and initialises each manager. It then adds every command inside a single
 * command-registration callback.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.commands.Commands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TVEssentialsFB implements ModInitializer {
        public static final String MOD_ID = "tvessentialsfb";
        public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

        @Override
        public void onInitialize() {
                LOGGER.info("TVEssentials Fabric is loading!");

                // Clientbound types travel from server to client and serverbound types from client
                // to server. Registering them here in common init makes them known on both sides
                // before any receiver is used.
                PayloadTypeRegistry.clientboundPlay().register(RansomPayload.ID, RansomPayload.CODEC);
                PayloadTypeRegistry.serverboundPlay().register(RansomSuccessPayload.ID, RansomSuccessPayload.CODEC);
                PayloadTypeRegistry.serverboundPlay().register(RansomHoldPayload.ID, RansomHoldPayload.CODEC);
                PayloadTypeRegistry.clientboundPlay().register(InsanityPayload.ID,InsanityPayload.CODEC);

                // ── Init managers ─────────────────────────────────────────────────────
                TPAManager.init();
                HomeManager.init();
                RansomManager.init();
                InsanityManager.init();
                SkyWatcherManager.init();

                // ── Register all commands ─────────────────────────────────────────────
                CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

                        // /shop
                        dispatcher.register(Commands.literal("shop")
                                .executes(ctx -> {
                                        // getPlayerOrException fails the command with an error
                                        // when the source is not a player, such as the console.
                                        // Returning 1 reports success.
                                        ShopGUI.openMain(ctx.getSource().getPlayerOrException());
                                        return 1;
                                }));

                        // /sell
                        dispatcher.register(Commands.literal("sell")
                                .executes(ctx -> {
                                        SellGUI.open(ctx.getSource().getPlayerOrException());
                                        return 1;
                                }));

                        // Each command class adds its own literals to the same dispatcher passed
                        // to this callback.
                        EcoCommand.register(dispatcher);

                        TPACommand.register(dispatcher);

                        HomesCommand.register(dispatcher);

                        RansomCommand.register(dispatcher);

                        InsanityCommand.register(dispatcher);

                        SkyWatcherCommand.register(dispatcher);
                });
        }
}
