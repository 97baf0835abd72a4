/*
 * Carries one nested DeliveryInfo object as field tag 1, guarded by a presence flag as in the
 * other messages. encode writes the nested object inside a length slot that is filled in once its
 * byte count is known. decode creates a fresh DeliveryInfo and lets it read its own fields. The
 * tag value 30 ties the class to its DcpClientTag entry.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CreateDelivery implements PDU {

  public CreateDelivery() {
  }

  public CreateDelivery(int seqNum, DeliveryInfo info) {
    this.seqNum = seqNum;
    this.info = info;
    infoFlag = true;
  }

  public int getTag() {
    return 30;
  }

  int seqNum;
  Connection connection;

  /**
   * Held by reference: setInfo and the constructor keep the caller's object, so changes made to
   * that object afterwards show up in debug output and in the encoded bytes.
   */
  DeliveryInfo info;
  boolean infoFlag = false;

  public void clear() {
    infoFlag = false;
  }

  /**
   * Wraps the nested object's own debug output in parentheses; info.debug is only called when the
   * flag is up.
   */
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(this.seqNum).append(';');
    if (infoFlag) {
      sb.append("info=").append('(');
      info.debug(sb);
      sb.append(')');
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("CreateDelivery:");
    this.debug(sb);
    return sb.toString();
  }

  public int getSeqNum() {
    return seqNum;
  }

  public void setSeqNum(int seqNum) {
    this.seqNum = seqNum;
  }

  public int assignSeqNum() {
    seqNum = PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }

  public Connection getConnection() {
    return connection;
  }

  public void setConnection(Connection con) {
    connection = con;
  }

  public DeliveryInfo getInfo() throws AccessToUndefinedFieldException {
    if (!infoFlag)
      throw new AccessToUndefinedFieldException("info");
    return info;
  }

  public void setInfo(DeliveryInfo info) {
    this.info = info;
    infoFlag = true;
  }

  public boolean hasInfo() {
    return this.infoFlag;
  }

  public void encode(BufferWriter writer) throws IOException {
    if (!infoFlag)
      throw new MissingMandatoryFieldException("info");
    writer.writeTag(1);
    // Records where the length goes, writes a zero placeholder, then records the offset where the
    // nested bytes begin. After info.encode, size minus off is the nested length; for example, 20
    // bytes written gives replaceLength(20, pos).
    int pos = writer.size();
    writer.writeLength(0);
    int off = writer.size();
    info.encode(writer);
    writer.replaceLength(writer.size() - off, pos);
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while ((tagId = reader.readTag()) != 255) {
      switch(tagId) {
        case 1:
          // A new DeliveryInfo is made for each tag 1 read, so a repeated field replaces the
          // earlier object rather than merging into it.
          info = new DeliveryInfo();
          // The length value is read past but not used; info.decode consumes the nested bytes that
          // follow.
          reader.readLength();
          info.decode(reader);
          infoFlag = true;
          break;
        default:
          throw new IOException("unknown tagId: " + tagId + " seqnum: " + seqNum +
              " msg: "+CreateDelivery.class.getName());
      }
    }
  }
}
