/*
 * Reads values from a byte array in the order they were written, advancing pos. Each remove method
 * calls need before touching data, so a short buffer throws EOFException rather than
 * ArrayIndexOutOfBoundsException.
 */
package mobi.torvarix.protogen.framework;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * Reads what BufferWriter writes, from a byte array. Reading past the end throws EOFException.
 */
public class BufferReader {

  final byte[] data;
  int pos;

  public BufferReader(byte[] data) {
    this.data = data;
  }

  /**
   * Bytes read so far.
   */
  public int offset() {
    return pos;
  }

  void need(int n) throws EOFException {
    // A negative n, such as a corrupt string length, fails here too, before pos can move.
    if (n < 0 || pos + n > data.length) {
      throw new EOFException("need " + n + " bytes at " + pos + ", have " + (data.length - pos));
    }
  }

  /**
   * One unsigned byte.
   */
  public int remove() throws EOFException {
    need(1);
    return data[pos++] & 0xff;
  }

  short removeShort() throws EOFException {
    need(2);
    pos += 2;
    return (short) (((data[pos - 2] & 0xff) << 8) | (data[pos - 1] & 0xff));
  }

  public int removeInt() throws EOFException {
    need(4);
    int v = 0;
    for (int i = 0; i < 4; i++) {
      v = (v << 8) | (data[pos++] & 0xff);
    }
    return v;
  }

  public long removeLong() throws EOFException {
    long high = removeInt();
    // The low half is masked to 32 bits; without the mask a low int such as -1 would sign-extend
    // and fill the high half with ones.
    return (high << 32) | (removeInt() & 0xffffffffL);
  }

  public int readTag() throws EOFException {
    // Masked so tags at 32768 and above read as positive ints.
    return removeShort() & 0xffff;
  }

  public int readLength() throws EOFException {
    return removeInt();
  }

  public int readIntLV() throws EOFException {
    // The length is read and dropped; the fixed size of the type decides how many bytes follow.
    readLength();
    return removeInt();
  }

  public long readLongLV() throws EOFException {
    readLength();
    return removeLong();
  }

  public short readShortLV() throws EOFException {
    readLength();
    return removeShort();
  }

  public byte readByteLV() throws EOFException {
    readLength();
    return (byte) remove();
  }

  public boolean readBoolLV() throws EOFException {
    return readByteLV() != 0;
  }

  public String readStringLV() throws EOFException {
    int len = readLength();
    need(len);
    pos += len;
    return new String(data, pos - len, len, StandardCharsets.UTF_8);
  }
}
