/*
 * Server-to-client message that opens or closes the ransom screen. requiredKeys is "STOP",
 * "HOLD_SPACE" or a typing sequence, and timeLimit is 30 for a minigame and 0 otherwise. A close
 * is sent as false, an empty string and 0.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RansomPayload(boolean open, String requiredKeys, int timeLimit) implements CustomPacketPayload {
    public static final Type<RansomPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("tvessentialsfb", "ransom"));

    public static final StreamCodec<FriendlyByteBuf, RansomPayload> CODEC = CustomPacketPayload.codec(
            RansomPayload::write,
            RansomPayload::new
    );

    public RansomPayload(FriendlyByteBuf buf) {
        // Fields are read in the order write puts them: boolean, string, int. Changing one order
        // without the other breaks decoding.
        this(buf.readBoolean(), buf.readUtf(), buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(open);
        buf.writeUtf(requiredKeys);
        buf.writeInt(timeLimit);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
