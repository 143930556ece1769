/*
 * Carries one boolean from client to server reporting whether the hold key is pressed during a
 * ransom. RansomManager reacts only to a false value, and only while a hold minigame is running.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RansomHoldPayload(boolean isHolding) implements CustomPacketPayload {
    public static final Type<RansomHoldPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("tvessentialsfb", "ransom_hold"));
    
    public static final StreamCodec<FriendlyByteBuf, RansomHoldPayload> CODEC = CustomPacketPayload.codec(
            RansomHoldPayload::write,
            RansomHoldPayload::new
    );

    /**
     * Buffer constructor the codec uses to decode. It reads the same single boolean that write
     * emits.
     */
    public RansomHoldPayload(FriendlyByteBuf buf) {
        this(buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(isHolding);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
