/*
 * Carries a single flag from server to client telling whether the curse is on. InsanityManager
 * sends true when the curse starts, and false when it is cured or the player is found dead.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record InsanityPayload(boolean cursed) implements CustomPacketPayload {
    public static final Type<InsanityPayload> ID = new Type<>(Identifier.parse("tvessentialsfb:insanity"));

    public static final StreamCodec<FriendlyByteBuf, InsanityPayload> CODEC = CustomPacketPayload.codec(
            InsanityPayload::write,
            InsanityPayload::new
    );

    /**
     * Decoding counterpart of write. The codec pairs the two, so the one boolean must be read
     * exactly as it is written.
     */
    public InsanityPayload(FriendlyByteBuf buf) {
        this(buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(cursed);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
