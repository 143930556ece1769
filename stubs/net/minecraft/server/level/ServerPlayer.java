// Stand-in for Minecraft's ServerPlayer: a connected player of the stand-in server. What the game
// would show the player (messages, sounds, death) is kept here and printed by the host.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.Launcher;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;
    private boolean blocking;
    /** Every message received, as plain text, and every sound id played to the player. */
    public final List<String> messages = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(null, level, profile.id());
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public Component getName() {
        return Component.literal(profile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void closeContainer() {
        containerMenu = null;
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** overlay true shows the message on the action bar. */
    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message.getString());
        StringBuilder clicks = new StringBuilder();
        collectClicks(message, clicks);
        Launcher.print("[" + profile.name() + "] " + (overlay ? "(action bar) " : "") + Launcher.plain(message.getString()) + clicks);
    }

    private static void collectClicks(Component component, StringBuilder out) {
        if (component.getStyle().getClickEvent() instanceof ClickEvent.RunCommand run) {
            out.append("  {").append(Launcher.plain(component.getString())).append(" runs ").append(run.command()).append('}');
        }
        for (Component sibling : component.getSiblings()) collectClicks(sibling, out);
    }

    /** Played to this player alone. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location().toString());
        Launcher.print("[" + profile.name() + "] (sound) " + sound.location());
    }

    /** Moves the player to the position in the given level; an empty relative set makes it absolute. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yaw, float pitch, boolean setCamera) {
        this.level = level;
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
        return true;
    }

    @Override
    protected void die(DamageSource source) {
        Launcher.print("[" + profile.name() + "] died (" + source.getMsgId() + ")");
    }
}
