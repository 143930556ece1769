// Stand-in for Minecraft's MobEffectInstance: an effect with its ticks left and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    /** Counts down one tick; true once the effect has run out. */
    public boolean tickDown() {
        return --duration <= 0;
    }

    @Override
    public String toString() {
        return ((Holder.Reference<MobEffect>) effect).getRegisteredName() + " " + (amplifier + 1) + " (" + duration + " ticks)";
    }
}
