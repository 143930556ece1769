// Stand-in for Minecraft's AbstractSoundInstance: a sound the client plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance {
    protected final Identifier location;
    protected final SoundSource source;
    protected float volume = 1f;

    /**
     * Drops random; the game keeps it to pick the event's sound variant.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.location();
        this.source = source;
    }

    public Identifier getLocation() {
        return location;
    }

    public boolean isLooping() {
        return false;
    }

    public float getVolume() {
        return volume;
    }
}
