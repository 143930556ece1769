// Stand-in for Minecraft's SoundEvents: the game sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Each sound is built from a minecraft: id and never registered, whereas the game registers every
 * sound event.
 */
public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = event("entity.experience_orb.pickup");
    public static final SoundEvent VILLAGER_NO = event("entity.villager.no");
    public static final SoundEvent WITHER_SPAWN = event("entity.wither.spawn");
    public static final SoundEvent WITHER_DEATH = event("entity.wither.death");
    public static final SoundEvent WARDEN_HEARTBEAT = event("entity.warden.heartbeat");
    public static final SoundEvent BEACON_ACTIVATE = event("block.beacon.activate");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = holder("block.note_block.pling");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = holder("item.shield.block");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = holder("ambient.cave");

    private static SoundEvent event(String id) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(id));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        return new Holder.Reference<>(Identifier.withDefaultNamespace(id), event(id));
    }

    private SoundEvents() {}
}
