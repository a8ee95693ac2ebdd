// Stand-in for FriendlyByteBuf (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }
    public ByteBuf unwrap() { return source; }
    public int readableBytes() { return source.readableBytes(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public FriendlyByteBuf writeShort(int v) { source.writeShort(v); return this; }
    public short readShort() { return source.readShort(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf m_130130_(int v) { while ((v & ~0x7F) != 0) { source.writeByte(v & 0x7F | 0x80); v >>>= 7; } source.writeByte(v); return this; } // writeVarInt
    public int m_130242_() { // readVarInt
        int v = 0, shift = 0; byte b;
        do { b = source.readByte(); v |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf m_130103_(long v) { while ((v & ~0x7FL) != 0) { source.writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; } source.writeByte((int) v); return this; } // writeVarLong
    public long m_130258_() { long v = 0; int shift = 0; byte b; do { b = source.readByte(); v |= (long) (b & 0x7F) << shift; shift += 7; if (shift > 70) throw new RuntimeException("VarLong too big"); } while ((b & 0x80) != 0); return v; } // readVarLong
    public FriendlyByteBuf m_130077_(UUID id) { source.writeLong(id.getMostSignificantBits()); source.writeLong(id.getLeastSignificantBits()); return this; } // writeUUID
    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); } // readUUID
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); } // writeUtf
    /**
     * Only the character count is checked here; the game also rejects a string whose UTF-8 bytes
     * exceed three times the maximum, and throws Netty's EncoderException rather than
     * IllegalArgumentException.
     */
    public FriendlyByteBuf m_130072_(String s, int maxLength) { // writeUtf(max)
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length); source.writeBytes(b); return this;
    }
    public String m_130277_() { return m_130136_(32767); } // readUtf
    /**
     * Bad lengths throw IllegalArgumentException here, where the game throws Netty's
     * DecoderException.
     */
    public String m_130136_(int maxLength) { // readUtf(max)
        int n = m_130242_();
        if (n > maxLength * 3 || n < 0) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + n);
        byte[] b = new byte[n]; source.readBytes(b);
        String s = new String(b, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); } // writeEnum
    public <T extends Enum<T>> T m_130066_(Class<T> cls) { return cls.getEnumConstants()[m_130242_()]; } // readEnum
    public FriendlyByteBuf m_130064_(BlockPos pos) { source.writeLong(pos.m_121878_()); return this; } // writeBlockPos
    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); } // readBlockPos
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); } // writeResourceLocation
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); } // readResourceLocation
    public FriendlyByteBuf m_130079_(CompoundTag tag) { // writeNbt
        if (tag == null) { source.writeByte(0); return this; }
        try { ByteArrayOutputStream bo = new ByteArrayOutputStream(); DataOutputStream out = new DataOutputStream(bo); out.writeByte(10); out.writeUTF(""); writeTag(tag, out); source.writeBytes(bo.toByteArray()); }
        catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }
    /**
     * Unlike the game, no size limit is applied while reading (the game stops at 2 MiB), and the
     * root tag's type byte is read but not checked, so a root that is not a compound is parsed as
     * one.
     */
    public CompoundTag m_130260_() { // readNbt
        int start = source.readerIndex();
        if (source.readByte() == 0) return null;
        source.readerIndex(start);
        byte[] rest = new byte[source.readableBytes()]; source.getBytes(start, rest);
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(rest); DataInputStream in = new DataInputStream(bi);
            in.readByte(); in.readUTF(); Tag t = readTag((byte) 10, in);
            source.readerIndex(start + rest.length - bi.available());
            return (CompoundTag) t;
        } catch (IOException e) { throw new RuntimeException(e); }
    }
    private static void writeTag(Tag t, DataOutputStream out) throws IOException {
        if (t instanceof CompoundTag c) { for (String k : c.m_128431_()) { Tag v = c.m_128423_(k); out.writeByte(v.m_7060_()); out.writeUTF(k); writeTag(v, out); } out.writeByte(0); }
        else if (t instanceof ListTag l) { out.writeByte(l.m_129311_()); out.writeInt(l.size()); for (Tag v : l) writeTag(v, out); }
        else if (t instanceof StringTag s) out.writeUTF(s.m_7916_());
        else if (t instanceof IntArrayTag a) { out.writeInt(a.m_128648_().length); for (int i : a.m_128648_()) out.writeInt(i); }
        else if (t instanceof NumericTag n) switch (n.m_7060_()) {
            case 1 -> out.writeByte(n.m_7063_()); case 2 -> out.writeShort(n.m_7047_()); case 3 -> out.writeInt(n.m_7047_());
            case 4 -> out.writeLong(n.m_7046_()); case 5 -> out.writeFloat(n.m_7057_()); default -> out.writeDouble(n.m_7061_());
        }
    }
    /**
     * Byte arrays and long arrays (types 7 and 12) are not supported here, unlike the game, and no
     * nesting depth limit is applied.
     */
    private static Tag readTag(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 1: return new NumericTag(type, in.readByte());
            case 2: return new NumericTag(type, in.readShort());
            case 3: return new NumericTag(type, in.readInt());
            case 4: return new NumericTag(type, in.readLong());
            case 5: return new NumericTag(type, in.readFloat());
            case 6: return new NumericTag(type, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: { byte et = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(readTag(et, in)); return l; }
            case 10: { CompoundTag c = new CompoundTag(); byte t; while ((t = in.readByte()) != 0) { String k = in.readUTF(); c.m_128365_(k, readTag(t, in)); } return c; }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
