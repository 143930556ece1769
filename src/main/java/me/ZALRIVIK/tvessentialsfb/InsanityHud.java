/*
 * Client-side effects shown while TVEssentialsClient.isCursed is true: the camera sways and jolts,
 * and the HUD gets a red vignette, static lines and blocks, red flashes and flickering phrases. A
 * tick handler updates shared state, namely the shake and static intensities and the flash and
 * text timers. A HUD callback drawn after the crosshair each frame reads that state and starts new
 * phrases.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class InsanityHud {

    private static final RandomSource random = RandomSource.create();

    private static int textTimer = 0;
    private static String currentText = "";
    private static int textX, textY;

    private static float shakeIntensity = 0f;
    private static float shakeTime = 0f;

    private static float staticIntensity = 0f;
    private static int staticFlashTimer = 0;

    private static final String[] PHRASES = {
            "SLEEP", "IT'S WATCHING", "RUN", "WAKE UP",
            "STOP", "HELP", "DON'T LOOK", "BEHIND YOU",
            "IT HURTS", "MAKE IT STOP"
    };

    public static void init() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CROSSHAIR,
                Identifier.fromNamespaceAndPath("tvessentialsfb", "insanity_hud"),
                InsanityHud::renderHud
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // When the curse ends, both effects decay toward zero instead of stopping at once: the
            // sway below goes on at the falling intensity, and nothing new starts.
            boolean cursed = TVEssentialsClient.isCursed && client.player != null;
            // Each tick the lerp closes a fixed share of the gap; when uncursed, shake keeps 88%
            // of its value, so 1.0 falls to 0.88 after one tick.
            if (!cursed) {
                shakeIntensity = Mth.lerp(0.12f, shakeIntensity, 0f);
                staticIntensity = Mth.lerp(0.10f, staticIntensity, 0f);
                if (client.player == null) return;
            } else {
                // When cursed, shake closes 4% of its gap to 1.0 per tick, so 0 rises to 0.04
                // after one tick; static approaches 0.85.
                shakeIntensity = Mth.lerp(0.04f, shakeIntensity, 1.0f);
                staticIntensity = Mth.lerp(0.03f, staticIntensity, 0.85f);
            }

            // shakeTime advances even while uncursed, so the fading sway keeps oscillating.
            shakeTime += 0.32f;
            float yawShake   = (float) Math.sin(shakeTime * 1.65) * 1.7f * shakeIntensity;
            float pitchShake = (float) Math.cos(shakeTime * 2.05) * 1.05f * shakeIntensity;

            // The sway is added onto the current rotation every tick rather than kept as an
            // offset; at full intensity yaw moves up to 1.7 and pitch up to 1.05 degrees per tick.
            client.player.setYRot(client.player.getYRot() + yawShake);
            client.player.setXRot(client.player.getXRot() + pitchShake);
            if (!cursed) return;

            // About 2.2% of cursed ticks add a sudden jolt of up to 13 degrees of yaw and 6.5 of
            // pitch, either way.
            if (random.nextFloat() < 0.022f) {
                client.player.setYRot(client.player.getYRot() + (random.nextFloat() - 0.5f) * 26f);
                client.player.setXRot(client.player.getXRot() + (random.nextFloat() - 0.5f) * 13f);
            }

            if (staticFlashTimer > 0) {
                staticFlashTimer--;
            } else if (random.nextFloat() < 0.04f) {
                staticFlashTimer = 4 + random.nextInt(8);
            }

            // textTimer is counted down here per tick but started in renderHud per frame, so a
            // phrase's life is measured in ticks.
            if (textTimer > 0) textTimer--;
        });
    }

    private static void renderHud(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();
        // After the cure only the static is drawn, while its intensity fades.
        if (!TVEssentialsClient.isCursed) {
            renderStatic(graphics, width, height);
            return;
        }

        // Red vignette
        int glow = 60;
        int vignetteColor = 0x55_FF_0000; // translucent red
        graphics.fill(0,         0,          width,      glow,       vignetteColor);
        graphics.fill(0,         height-glow,width,      height,     vignetteColor);
        graphics.fill(0,         0,          glow,       height,     vignetteColor);
        graphics.fill(width-glow,0,          width,      height,     vignetteColor);

        renderStatic(graphics, width, height);

        // Occasional brief red flash
        if (staticFlashTimer > 0) {
            // Alpha falls from 198 at a timer of 11 to 18 at a timer of 1, so each flash fades
            // out.
            int alpha = staticFlashTimer * 18;
            graphics.fill(0, 0, width, height, alpha << 24 | 0x220000);
        }

        // Spawn glitch text
        if (textTimer <= 0 && random.nextFloat() < 0.07f) {
            // Checked every frame, so how often phrases appear depends on frame rate; each one
            // lasts 14 to 29 ticks.
            currentText = PHRASES[random.nextInt(PHRASES.length)];
            // Math.max keeps the bound at least 1, since nextInt rejects a bound of zero or less
            // on very small windows.
            textX = random.nextInt(Math.max(1, width - 130));
            textY = random.nextInt(Math.max(1, height - 40));
            textTimer = 14 + random.nextInt(16);
        }

        if (textTimer > 0) {
            // Alpha stays capped at 255 while the timer is 15 or more and fades only over the last
            // 14 ticks, starting from 14 * 18 = 252.
            int alpha = Math.min(255, textTimer * 18);
            int textColor = (alpha << 24) | 0xFF0000;

            graphics.pose().pushMatrix();

            // Shake + pulse
            graphics.pose().translate(textX + (random.nextFloat() - 0.5f) * 3f, textY);
            // Scale pulses between 0.82 and 1.18 with the timer, while x jitters by up to 1.5
            // pixels each frame.
            float scale = 1.0f + (float)Math.sin(textTimer * 0.5f) * 0.18f;
            graphics.pose().scale(scale, scale);

            // Draw bold red text
            graphics.text(client.font, "§l" + currentText, 0, 0, textColor);

            graphics.pose().popMatrix();
        }
    }

    private static void renderStatic(GuiGraphicsExtractor graphics, int width, int height) {
        // Below 0.05 nothing is drawn, which ends the static once the post-cure fade is nearly
        // done.
        if (staticIntensity < 0.05f) return;

        // Counts grow with intensity: at 0.85 this gives 18 + 21.25, so 39 lines, and the blocks
        // below give 8 + 17 = 25.
        int lineCount = (int)(18 + staticIntensity * 25);
        for (int i = 0; i < lineCount; i++) {
            int y = random.nextInt(height);
            int thickness = 1 + random.nextInt(2);
            int alpha = (int)((30 + random.nextInt(50)) * staticIntensity);
            int color = (alpha << 24) | 0xFFFFFF;
            if (random.nextFloat() < 0.25f) color = (alpha << 24) | 0xFF2222; // red sparks

            graphics.fill(0, y, width, y + thickness, color);
        }

        int blockCount = (int)(8 + staticIntensity * 20);
        for (int i = 0; i < blockCount; i++) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            int w = 2 + random.nextInt(6);
            int h = 1 + random.nextInt(3);
            int alpha = (int)((40 + random.nextInt(60)) * staticIntensity);
            int color = (alpha << 24) | (random.nextBoolean() ? 0xFFFFFF : 0xFF1111);

            graphics.fill(x, y, x + w, y + h, color);
        }
    }
}
