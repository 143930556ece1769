/*
 * Client-side entry point. It registers receivers for the ransom and insanity payloads and starts
 * the insanity HUD. Each receiver applies its change through the client's executor, and both
 * update static state that other client code reads.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;

public class TVEssentialsClient implements ClientModInitializer {

    /**
     * Set only from InsanityPayload, and replaced by each payload received.
     */
    public static boolean isCursed = false;

    public static boolean isRansomScreenOpen = false;
    /**
     * Kept so stopLoopSound can stop it later. The field is cleared after stopping, so repeated
     * stop calls do nothing.
     */
    public static AbstractSoundInstance activeLoopSound = null;

    public static void stopLoopSound() {
        if (activeLoopSound != null) {
            Minecraft.getInstance().getSoundManager().stop(activeLoopSound);
            activeLoopSound = null;
        }
    }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(RansomPayload.ID, (payload, context) -> {
            // The work is scheduled on the client's main thread, where screens and sounds are
            // changed.
            context.client().execute(() -> {
                if (payload.open()) {
                    // A ransom screen still open is closed first: closing it after the new one is
                    // built would clear the new one's open flag and stop its loop sound.
                    if (isRansomScreenOpen) Minecraft.getInstance().gui.setScreen(null);
                    Minecraft.getInstance().gui.setScreen(new RansomScreen(payload.requiredKeys(), payload.timeLimit()));
                } else {
                    // The loop sound is stopped even when no ransom screen is open. The screen is
                    // cleared only when the flag says one is showing.
                    stopLoopSound();
                    if (isRansomScreenOpen) {
                        Minecraft.getInstance().gui.setScreen(null);
                    }
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(InsanityPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                isCursed = payload.cursed();
            });
        });

        InsanityHud.init();
    }
}
