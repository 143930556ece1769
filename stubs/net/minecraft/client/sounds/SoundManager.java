// Stand-in for Minecraft's SoundManager: keeps what is playing (one-shots end on the next tick)
// and warns, as the game does, about a sound event no assets/<namespace>/sounds.json defines.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    private final List<AbstractSoundInstance> playing = new ArrayList<>();

    public void play(AbstractSoundInstance sound) {
        if (!isDefined(sound.getLocation())) {
            Launcher.print("(client) WARN Unable to play unknown soundEvent: " + sound.getLocation());
        }
        // An unknown sound is still recorded as playing here; the game warns once per id and does
        // not play it.
        playing.add(sound);
        Launcher.print("(client) sound started: " + sound.getLocation() + (sound.isLooping() ? " (looping)" : ""));
    }

    public void stop(AbstractSoundInstance sound) {
        if (playing.remove(sound)) Launcher.print("(client) sound stopped: " + sound.getLocation());
    }

    public boolean isActive(AbstractSoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        playing.removeIf(sound -> !sound.isLooping());
    }

    private static boolean isDefined(Identifier id) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.getNamespace() + "/sounds.json")) {
            if (in == null) return false;
            JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return sounds.has(id.getPath());
        } catch (Exception e) {
            return false;
        }
    }
}
