/*
 * Holds a message with a single int field, reqId, stored with a presence flag that the setter and
 * decode raise and clear() lowers. Unlike the other messages here, reqId travels under field tag 2
 * rather than 1, and encode and decode both use that number; no tag 1 field exists. The class
 * answers to tag 57 in DcpClientTag.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountMessagesResp implements PDU {

  public CountMessagesResp() {
  }

  /**
   * Sets reqId and raises its flag, so encode can proceed.
   */
  public CountMessagesResp(int seqNum, int reqId) {
    this.seqNum = seqNum;
    this.reqId = reqId;
    reqIdFlag = true;
  }

  public int getTag() {
    return 57;
  }

  int seqNum;
  Connection connection;

  int reqId;
  boolean reqIdFlag = false;

  public void clear() {
    reqIdFlag = false;
  }

  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(this.seqNum).append(';');
    if (reqIdFlag) {
      sb.append("reqId=").append(reqId);
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("CountMessagesResp:");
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

  /**
   * Throws rather than returning the default 0 when reqId was never set, which keeps a real zero
   * distinct from an absent value.
   */
  public int getReqId() throws AccessToUndefinedFieldException {
    if (!reqIdFlag)
      throw new AccessToUndefinedFieldException("reqId");
    return reqId;
  }

  public void setReqId(int reqId) {
    this.reqId = reqId;
    reqIdFlag = true;
  }

  public boolean hasReqId() {
    return this.reqIdFlag;
  }

  /**
   * Writes tag 2, the length-value int and the 255 end marker; if reqId is unset, nothing is
   * written before the exception.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (!reqIdFlag)
      throw new MissingMandatoryFieldException("reqId");
    writer.writeTag(2);
    writer.writeIntLV(reqId);
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while ((tagId = reader.readTag()) != 255) {
      switch(tagId) {
        case 2:
          reqId = reader.readIntLV();
          reqIdFlag = true;
          break;
        // A tag 1 arriving here is rejected like any unknown tag, because only 2 is accepted.
        default:
          throw new IOException("unknown tagId: " + tagId + " seqnum: " + seqNum +
              " msg: "+CountMessagesResp.class.getName());
      }
    }
  }
}
