/*
 * Empty custom packet payload that the ransom screen sends on success. It has no fields, so write
 * puts nothing in the buffer and the buffer constructor reads nothing. ID names its channel, and
 * CODEC pairs those two methods.
 */
package me.ZALRIVIK.tvessentialsfb;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RansomSuccessPayload() implements CustomPacketPayload {
    public static final Type<RansomSuccessPayload> ID = new Type<>(Identifier.parse("tvessentialsfb:ransom_success"));
    public static final StreamCodec<FriendlyByteBuf, RansomSuccessPayload> CODEC =
            CustomPacketPayload.codec(RansomSuccessPayload::write, RansomSuccessPayload::new);

    public RansomSuccessPayload(FriendlyByteBuf buf) { this(); }
    public void write(FriendlyByteBuf buf) {}

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
