/*
 * PDU with tag 1 and no body fields. Its sequence number either comes from the shared counter
 * through assignSeqNum or is set directly, and its connection is kept in memory but never written
 * by encode.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.PDU;

/**
 * Response with tag 1 and no fields: the body is the end tag 255 alone.
 */
public class OkResponse implements PDU {
  int seqNum;
  Connection connection;

  public OkResponse() {
  }

  public OkResponse(int seqNum) {
    this.seqNum=seqNum;
  }

  public int getTag() {
    return 1;
  }

  public void clear() {
  }

  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
  }

  public String toString() {
    StringBuilder sb=new StringBuilder(128);
    sb.append("OkResponse:");
    debug(sb);
    return sb.toString();
  }

  public int getSeqNum() {
    return seqNum;
  }

  public void setSeqNum(int seqNum) {
    this.seqNum=seqNum;
  }

  public int assignSeqNum() {
    // The counter is shared by every PDU type and starts at zero, so the first number handed out
    // anywhere is 1.
    seqNum=PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }

  public Connection getConnection() {
    return connection;
  }

  public void setConnection(Connection con) {
    connection=con;
  }

  public void encode(BufferWriter writer) throws IOException {
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    // Exactly one tag is read: anything but 255 means the bytes hold a field this record does not
    // have.
    int tag=reader.readTag();
    if(tag!=255) {
      throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+OkResponse.class.getName());
    }
  }
}
