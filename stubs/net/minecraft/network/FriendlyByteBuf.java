// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer read in the order it was written.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/**
 * Has only long and block-position reads and writes, unlike the game's buffer, which wraps a Netty
 * ByteBuf with many more.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf writeLong(long value) {
        if (writerIndex + 8 > data.length) data = Arrays.copyOf(data, data.length * 2 + 8);
        ByteBuffer.wrap(data, writerIndex, 8).putLong(value);
        writerIndex += 8;
        return this;
    }

    public long readLong() {
        if (readerIndex + 8 > writerIndex) throw new IndexOutOfBoundsException("Not enough bytes to read a long");
        long value = ByteBuffer.wrap(data, readerIndex, 8).getLong();
        readerIndex += 8;
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(((long) pos.getX() & 0x3FFFFFFL) << 38 | ((long) pos.getZ() & 0x3FFFFFFL) << 12 | (long) pos.getY() & 0xFFFL);
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
