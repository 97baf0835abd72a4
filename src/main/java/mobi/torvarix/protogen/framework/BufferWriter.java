/*
 * Serializes PDU fields into a byte array that grows on demand; size counts the bytes written, and
 * toByteArray returns a copy of just those bytes.
 */
package mobi.torvarix.protogen.framework;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing byte buffer. Numbers are big-endian; a tag takes 2 bytes and a length 4. Each
 * write...LV method writes a length, then the value.
 */
public class BufferWriter {

  byte[] data = new byte[256];
  int size;

  public int size() {
    return size;
  }

  public byte[] toByteArray() {
    return Arrays.copyOf(data, size);
  }

  void ensure(int more) {
    if (size + more > data.length) {
      // Grows to double the capacity or to exactly the needed size, whichever is larger: at size
      // 250 in a 256-byte array, needing 10 more grows it to 512.
      data = Arrays.copyOf(data, Math.max(data.length * 2, size + more));
    }
  }

  public void appendByte(byte v) {
    ensure(1);
    data[size++] = v;
  }

  void appendShort(short v) {
    ensure(2);
    data[size++] = (byte) (v >> 8);
    data[size++] = (byte) v;
  }

  public void appendInt(int v) {
    ensure(4);
    // Space is reserved first and replaceInt then fills the four bytes, so one routine does the
    // byte order for both appending and overwriting.
    size += 4;
    replaceInt(v, size - 4);
  }

  public void appendLong(long v) {
    appendInt((int) (v >> 32));
    appendInt((int) v);
  }

  public void replaceInt(int v, int pos) {
    data[pos] = (byte) (v >> 24);
    data[pos + 1] = (byte) (v >> 16);
    data[pos + 2] = (byte) (v >> 8);
    data[pos + 3] = (byte) v;
  }

  public void writeTag(int tag) {
    // The cast keeps only the low 16 bits, so a tag above 65535 wraps.
    appendShort((short) tag);
  }

  public void writeLength(int len) {
    appendInt(len);
  }

  public void replaceLength(int len, int pos) {
    replaceInt(len, pos);
  }

  public void writeIntLV(int v) {
    writeLength(4);
    appendInt(v);
  }

  public void writeLongLV(long v) {
    writeLength(8);
    appendLong(v);
  }

  public void writeShortLV(short v) {
    writeLength(2);
    appendShort(v);
  }

  public void writeByteLV(byte v) {
    writeLength(1);
    appendByte(v);
  }

  public void writeBoolLV(boolean v) {
    writeByteLV(v ? (byte) 1 : (byte) 0);
  }

  public void writeStringLV(String v) {
    // null is written as length 0, the same bytes as an empty string, so it reads back as "".
    byte[] bytes = v == null ? new byte[0] : v.getBytes(StandardCharsets.UTF_8);
    writeLength(bytes.length);
    ensure(bytes.length);
    System.arraycopy(bytes, 0, data, size, bytes.length);
    size += bytes.length;
  }
}
