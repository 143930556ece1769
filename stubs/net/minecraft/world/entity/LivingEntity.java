// Stand-in for Minecraft's LivingEntity: health, death and status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Health starts at 20 and damage comes straight off it, with no armour or hurt cooldown.
 */
public abstract class LivingEntity extends Entity {
    private float health = 20f;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<?> type, ServerLevel level, UUID uuid) {
        super(type, level, uuid);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /** Takes the damage from health; at 0 the entity dies. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || (isInvulnerable() && !source.getMsgId().equals("genericKill"))) return false;
        health = Math.max(0, health - amount);
        if (health == 0) die(source);
        return true;
    }

    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    /**
     * Empty here, so death has no drops.
     */
    protected void die(DamageSource source) {}

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces a same-kind effect outright; the game merges the two.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Counts every effect down by a tick and drops those that ran out. */
    public void tickEffects() {
        effects.values().removeIf(MobEffectInstance::tickDown);
    }
}
