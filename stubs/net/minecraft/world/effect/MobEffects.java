// Stand-in for Minecraft's MobEffects: the effects the curse applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Unregistered holders around empty MobEffects; the game registers each effect.
 */
public final class MobEffects {
    public static final Holder<MobEffect> NAUSEA = register("nausea");
    public static final Holder<MobEffect> SLOWNESS = register("slowness");
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue");
    public static final Holder<MobEffect> DARKNESS = register("darkness");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");

    private static Holder<MobEffect> register(String id) {
        return new Holder.Reference<>(Identifier.withDefaultNamespace(id), new MobEffect());
    }

    private MobEffects() {}
}
