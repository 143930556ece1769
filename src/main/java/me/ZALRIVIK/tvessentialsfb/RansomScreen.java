/*
 * Client screen that runs one of three challenges, chosen by the requiredKeys string. The literal
 * STOP succeeds on any typed character. HOLD_SPACE needs space held until a tick counter reaches
 * its target. Any other string is a sequence of characters to type in order. The constructor sets
 * the shared TVEssentialsClient open flag and replaces the client's loop sound with intro sounds.
 * succeed sends a success payload, clears that state and closes the screen, and removed also
 * clears it when the screen goes away another way. Each frame draws a shaking animated background,
 * the mode's widgets, an animated edge glow and an occasional dark flicker.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class RansomScreen extends Screen {

    /**
     * Sentinel values of requiredKeys that select the two special modes; any other string is the
     * literal key sequence, so a sequence spelled exactly like either word can't be used.
     */
    private static final String MODE_STOP = "STOP";
    private static final String MODE_HOLD_SPACE = "HOLD_SPACE";
    private static final int TICKS_TO_WIN = 300; // 15s at 20tps
    /**
     * Each background frame is shown for 100 ms, so the four FRAMES repeat every 400 ms.
     */
    private static final long FRAME_MS = 100;

    // ── Textures ──────────────────────────────────────────────────────────────
    private static final Identifier[] FRAMES = {
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/firstframe.png"),
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/secondframe.png"),
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/thirdframe.png"),
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/fourthframe.png")
    };
    private static final Identifier GLOW_TEXTURE =
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/rededge.png");
    private static final long GLOW_FRAME_MS = 150;
    /**
     * The glow sheet is 240x240 and holds four 120x120 frames in a 2x2 grid; renderGlow steps to
     * the next frame every GLOW_FRAME_MS.
     */
    private static final int GLOW_TEX_W = 240;
    private static final int GLOW_TEX_H = 240;
    private static final int GLOW_FRAME_W = 120;
    private static final int GLOW_FRAME_H = 120;
    /**
     * Period of the hold-space prompt blink: the surrender line shows for the first quarter, 500
     * ms of every 2000 ms.
     */
    private static final long BLINK_MS = 2000;
    private static final Identifier STOP_TEXTURE =
            Identifier.fromNamespaceAndPath("tvessentialsfb", "textures/gui/stop.png");

    // ── State ──────────────────────────────────────────────────────────────────
    private final String requiredKeys;
    /**
     * Wall-clock deadline in milliseconds, used here only by the countdown drawn in key-sequence
     * mode.
     */
    private final long endTime;
    /**
     * Shared by the shake, flicker and text-glitch effects; they draw new values on every render,
     * so they change each frame.
     */
    private final Random random = new Random();

    /**
     * Index of the next expected character in key-sequence mode; it equals requiredKeys.length()
     * once the sequence is complete.
     */
    private int currentIndex = 0;
    private boolean isHoldingSpace = false;
    /**
     * Ticks counted while space is down; reset to zero on release, so progress never carries over
     * between separate holds.
     */
    private int holdTicks = 0;
    /**
     * ARGB colors with alpha in the high byte: the overlay and flicker are translucent black, and
     * both bar colors are opaque.
     */
    private static final int OVERLAY_COLOR = 0x66000000;
    private static final int FLICKER_COLOR= 0x88000000;
    private static final int BAR_BG = 0xFF000000;
    private static final int BAR_FG= 0xFF00FF00;
    /**
     * FLICKER_CHANCE is a per-frame chance of the dark flash; GLITCH_CHANCE is a per-character
     * chance of a substitution in glitchText.
     */
    private static final float FLICKER_CHANCE = 0.02f;
    private static final float GLITCH_CHANCE = 0.2f;

    public RansomScreen(String requiredKeys, int timeLimitSeconds) {
        super(Component.literal("RANSOM"));
        this.requiredKeys = requiredKeys;
        // The long literal makes the multiply happen in long, so large limits don't overflow int;
        // 90 seconds gives now + 90000 ms.
        this.endTime = System.currentTimeMillis() + (timeLimitSeconds * 1000L);

        // The flag is set and any running loop is stopped before playIntroSounds may store a new
        // loop in activeLoopSound.
        TVEssentialsClient.isRansomScreenOpen = true;
        TVEssentialsClient.stopLoopSound();
        playIntroSounds();
    }

    // ── Tick ───────────────────────────────────────────────────────────────────

    @Override

    public void tick() {
        super.tick();

        // holdTicks advances once per screen tick, and only while space is down; reaching
        // TICKS_TO_WIN calls succeed.
        if (MODE_HOLD_SPACE.equals(requiredKeys) && isHoldingSpace) {
            holdTicks++;
            if (holdTicks >= TICKS_TO_WIN) succeed();
        }
    }

    @Override
    public void removed() {
        // Resets the shared flag and loop sound even when the screen is closed or replaced without
        // succeed; on success it may run again, which only repeats the same reset.
        cleanup();
        super.removed();
    }

    /**
     * Empty override: the screen's normal close path (such as Escape) does nothing, so it leaves
     * only through succeed or by being replaced.
     */
    public void onClose() {}

    /**
     * Returning false keeps the game running behind this screen instead of pausing in single
     * player.
     */
    public boolean isPauseScreen() {
        return false;
    }

    // ── Render ─────────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Offsets in -2..2 on each axis, drawn fresh every frame for a shake; the push/pop pair
        // keeps it from reaching what super draws.
        int shakeX = random.nextInt(5) - 2;
        int shakeY = random.nextInt(5) - 2;
        graphics.pose().pushMatrix();
        graphics.pose().translate(shakeX, shakeY);

        // Animated background fill
        int frameIndex = (int) ((System.currentTimeMillis() / FRAME_MS) % FRAMES.length);
        // frameIndex is the count of 100 ms steps modulo 4; at 1,234,567 ms that is 12345 % 4 = 1,
        // the second texture.
        graphics.blit(RenderPipelines.GUI_TEXTURED, FRAMES[frameIndex], 0, 0, 0, 0, width, height, 256, 256);

        // Drawn after the background and before the mode widgets, so it darkens only the
        // background.
        graphics.fill(0, 0, width, height, OVERLAY_COLOR);

        int cx = width/2;
        int cy = height/2;

        // Exact string match picks the mode; anything else, including an empty string, goes to the
        // key-sequence renderer.
        if (MODE_STOP.equals(requiredKeys)) {
            renderStopMode(graphics, cx, cy);
        } else if (MODE_HOLD_SPACE.equals(requiredKeys)) {
            renderHoldSpaceMode(graphics, cx, cy);
        } else {
            renderKeySequenceMode(graphics, cx, cy);
        }

        // Drawn after the widgets, so the red edge lies on top of them.
        renderGlow(graphics);

        // Screen flicker/panic
        if (random.nextFloat() < FLICKER_CHANCE) {
            graphics.fill(0, 0, width, height, FLICKER_COLOR);
        }

        // Popped before super runs, so anything super draws is not shaken.
        graphics.pose().popMatrix();
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    // ── Mode renderers ─────────────────────────────────────────────────────────

    private void renderStopMode(GuiGraphicsExtractor graphics, int cx, int cy) {
        // Draw the stop sign centered
        graphics.blit(RenderPipelines.GUI_TEXTURED, STOP_TEXTURE, cx - 100, cy - 100, 0, 0, 200, 200, 200, 200);

        // The sign is 200 px tall centered on cy, so this heading sits 30 px above its top edge.
        drawCentered(graphics, "§4§lDON'T MOVE", cx, cy - 130);
    }

    private void renderHoldSpaceMode(GuiGraphicsExtractor graphics, int cx, int cy) {
        // Shifted up and towards center
        drawCentered(graphics, "§4§lSYSTEM OVERRIDE", cx, cy - 80);
        // Pulse effect for "LET GO TO SURRENDER"
        boolean showSurrender = (System.currentTimeMillis() % BLINK_MS) < (BLINK_MS / 4);
        // At 1,000,300 ms the remainder is 300, which is below 500, so the surrender line shows.
        if (showSurrender) {
            drawCentered(graphics, "§c§lLET GO TO SURRENDER", cx, cy - 50);
        } else {
            drawCentered(graphics, "§e§lHOLD [SPACE]", cx, cy - 50);
        }

        // Float division: 150 of 300 ticks gives 0.5, which half-fills the 200 px bar.
        drawProgressBar(graphics, cx, cy + 20, 200, 20, (float) holdTicks / TICKS_TO_WIN);
    }

    private void renderKeySequenceMode(GuiGraphicsExtractor graphics, int cx, int cy) {
        //Countdown
        long timeLeftMs = Math.max(0, endTime - System.currentTimeMillis());
        // timeLeftMs is clamped at zero, so after the deadline the timer reads 00:00 rather than
        // negative values.
        long secondsLeft = timeLeftMs / 1000;
        // Minutes and seconds, two digits each: 125,400 ms left gives 125 s, shown as 02:05.
        String timer = String.format("§4§l%02d:%02d", secondsLeft / 60, secondsLeft % 60);
        drawScaledCentered(graphics, timer, cx, 40, 3.0f);

        // Big heading
        drawCentered(graphics, glitchText("§4§lYOUR HOTBAR HAS BEEN ENCRYPTED"), cx, cy - 80);

        // Rounds
        int currentRound = Math.min(3, (currentIndex / 7) + 1);
        // The round is currentIndex / 7 + 1, capped at 3: index 0-6 is round 1, 7-13 is round 2,
        // and 14 or more stays at round 3.
        drawCentered(graphics, glitchText("§e§lROUND " + currentRound + "/3"), cx, cy - 40);

        // Next Key
        if (currentIndex < requiredKeys.length()) {
            // Guarded because currentIndex reaches the sequence length when the sequence is
            // finished.
            char nextKey = requiredKeys.charAt(currentIndex);
            drawCentered(graphics, glitchText("§c§lNEXT KEY: §f§l[" + nextKey + "]"), cx, cy + 10);
        }

        // Progress bar
        float progress = requiredKeys.isEmpty() ? 1f : (float) currentIndex / requiredKeys.length();
        // An empty sequence shows a full bar, which avoids dividing by zero.
        drawProgressBar(graphics, cx, cy + 40, 200, 10, progress);
    }

    private void renderGlow(GuiGraphicsExtractor graphics) {
        // Frames 0..3 map to the 2x2 sheet by column glowFrame % 2 and row glowFrame / 2, so frame
        // 3 is u=120, v=120.
        int glowFrame = (int)((System.currentTimeMillis() / GLOW_FRAME_MS) % 4);
        int u = (glowFrame % 2) * GLOW_FRAME_W;
        int v = (glowFrame / 2) * GLOW_FRAME_H;
        // Stretches the chosen 120x120 cell over the whole screen.
        graphics.blit(RenderPipelines.GUI_TEXTURED, GLOW_TEXTURE, 0, 0, u, v, width, height, GLOW_FRAME_W, GLOW_FRAME_H, GLOW_TEX_W, GLOW_TEX_H);
    }

    // ── Input ───────────────────────────────────────────────────────

    @Override
    public boolean keyPressed(KeyEvent event) {
        // SPACE bar held
        if (MODE_HOLD_SPACE.equals(requiredKeys) && event.key() == 32) {
            // Key repeat delivers more presses while the key is held; the flag limits each hold to
            // one start payload.
            if (!isHoldingSpace) {
                isHoldingSpace = true;
                ClientPlayNetworking.send(new RansomHoldPayload(true));
            }
            return true; // consume so space isn't passed on
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        // SPACE bar released
        if (MODE_HOLD_SPACE.equals(requiredKeys) && event.key() == 32) {
            // Releasing resets holdTicks, so letting go loses all progress; only one release
            // payload is sent per hold.
            if (isHoldingSpace) {
                isHoldingSpace = false;
                holdTicks = 0;
                ClientPlayNetworking.send(new RansomHoldPayload(false));
            }
            // Space is consumed in this mode even when no hold was active.
            return true;
        }
        return super.keyReleased(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // STOP mode — any key
        if (MODE_STOP.equals(requiredKeys)) {
            // In STOP mode any typed character succeeds at once.
            succeed();
            return true;
        }

        // Key sequence mode — only the expected key is consumed
        if (!MODE_HOLD_SPACE.equals(requiredKeys) && currentIndex < requiredKeys.length()) {
            char expected = requiredKeys.charAt(currentIndex);
            // The typed character is uppercased before comparing, so a lowercase letter in
            // requiredKeys can never be matched.
            char typed = Character.toUpperCase((char) event.codepoint());
            // A wrong character changes nothing here; currentIndex stays and the event falls
            // through to super.
            if (expected == typed) {
                currentIndex++;
                if (currentIndex >= requiredKeys.length()) succeed();
                return true;
            }
        }
        return super.charTyped(event);
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private void succeed() {
        // The server is told first, then the local state is reset and the screen closed.
        ClientPlayNetworking.send(new RansomSuccessPayload());
        cleanup();
        // Setting a null screen returns to the game view, which removes this screen.
        Minecraft.getInstance().gui.setScreen(null);
    }

    private void cleanup() {
        TVEssentialsClient.isRansomScreenOpen = false;
        TVEssentialsClient.stopLoopSound();
    }

    private void playIntroSounds() {
        // For STOP mode specifically, play the glitchy_before sound
        if (MODE_STOP.equals(requiredKeys)) {
            // STOP mode gets only this single UI sound and no loop.
            playUiSound("glitchy_before");
        } else {
            // Other modes play am1 once, then start am2 as a looping sound at half volume.
            playUiSound("am1");
            // Exceptions are swallowed, so a failed sound leaves the screen working without audio.
            try {
                SoundEvent fadeSnd = SoundEvent.createVariableRangeEvent(
                        Identifier.fromNamespaceAndPath("tvessentialsfb", "am2"));
                // The anonymous subclass changes only looping and volume; every other property
                // keeps AbstractSoundInstance's behavior.
                AbstractSoundInstance snd = new AbstractSoundInstance(
                        fadeSnd, SoundSource.MASTER,
                        RandomSource.create()) {
                    @Override public boolean isLooping() { return true; }
                    @Override public float getVolume() { return 0.5f; }
                };
                Minecraft.getInstance().getSoundManager().play(snd);
                // Stored after the constructor's earlier stopLoopSound, so that call doesn't stop
                // it and cleanup later can.
                TVEssentialsClient.activeLoopSound = snd;
            } catch (Exception ignored) {}
        }
    }
    private void playUiSound(String id) {
        try {
            // UI sounds play at volume 1.0 and pitch 1.0.
            SoundEvent snd = SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("tvessentialsfb", id));
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(snd, 1.0f, 1.0f));
        } catch (Exception ignored) {}
    }
    /**
     * Takes a mc string and randomly swaps chars to leetspeak.
     */
    private String glitchText(String input) {
        StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // A § and its following code character are copied together, so formatting codes never
            // get substituted.
            if (c == '§' && i + 1 < input.length()) { sb.append(c).append(input.charAt(++i)); continue; }
            // About one in five other characters is considered; matching ignores case, so 'T' or
            // 't' becomes '7', and characters without a mapping are kept.
            if (random.nextFloat() < GLITCH_CHANCE) {
                switch (Character.toLowerCase(c)) {
                    case 'a' -> sb.append(random.nextBoolean() ? '4' : '@');
                    case 'e' -> sb.append('3');
                    case 'i' -> sb.append('1');
                    case 'o' -> sb.append('0');
                    case 's' -> sb.append(random.nextBoolean() ? '5' : '$');
                    case 't' -> sb.append('7');
                    default  -> sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void drawProgressBar(GuiGraphicsExtractor graphics, int cx, int y,
                                 int width, int height, float progress) {
        // Clamped to 0..1, so the green fill never goes past the black background or gets a
        // negative width.
        progress = Math.max(0f, Math.min(1f, progress));
        int x = cx - width / 2;
        graphics.fill(x,               y, x + width,                  y + height, BAR_BG);
        // The fill width is truncated: 200 px at progress 0.333 gives 66 px.
        graphics.fill(x,               y, x + (int)(width * progress), y + height, BAR_FG);
    }

    private void drawCentered(GuiGraphicsExtractor graphics, String text, int cx, int y) {
        // Integer halving of the measured width: odd widths end up one pixel left of exact center.
        int w = font.width(text);
        graphics.text(font, text, cx - w / 2, y, 0xFFFFFFFF);
    }

    private void drawScaledCentered(GuiGraphicsExtractor graphics, String text, int cx, int y, float scale) {
        // Width is measured unscaled but the text is drawn inside the scaled pose, so at scale 3
        // it spans 3*w pixels centered on cx.
        int w = font.width(text);
        graphics.pose().pushMatrix();
        // Translate to center point (Scale from the middle of the text)
        graphics.pose().translate(cx, y);
        graphics.pose().scale(scale, scale);

        // Draw the text centered at the translated origin
        graphics.text(font, text, -w/2, 0, 0xFFFFFFFF);

        graphics.pose().popMatrix();
    }
}
