/*
 * Frames messages of the DcpClientTag set. encodeMessage writes a length slot, the tag and seqNum
 * ahead of the body; decodeMessage reads the tag and seqNum, then hands the rest to a fresh
 * instance of the matching class.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.InvalidMessageTypeException;
import mobi.torvarix.protogen.framework.PDU;

public class DcpClient {

  /**
   * Expects the reader to be positioned at the tag; an unregistered tag raises
   * InvalidMessageTypeException before any body bytes are read.
   */
  public static PDU decodeMessage(BufferReader reader) throws IOException {
    int tag = reader.removeInt();
    int seq = reader.removeInt();
    DcpClientTag t = DcpClientTag.valueOf(tag);
    if (t == null) {
      throw new InvalidMessageTypeException();
    }

    PDU pdu = t.createPdu();
    pdu.setSeqNum(seq);
    pdu.decode(reader);
    return pdu;
  }

  public static void encodeMessage(BufferWriter writer, PDU pdu) throws IOException {
    // With the tag and seq taking 8 bytes and a body of 12, 24 bytes follow pos and the patched
    // length is 20.
    int pos = writer.size();
    writer.appendInt(0);
    writer.appendInt(pdu.getTag());
    writer.appendInt(pdu.getSeqNum());
    pdu.encode(writer);
    // patch the length prefix written above (excludes the prefix itself)
    writer.replaceInt(writer.size() - pos - 4, pos);
  }
}
