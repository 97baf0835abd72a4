/*
 * Holds a request message carrying three int fields: reqId, count and timeout. Each field is
 * paired with a presence flag that the setters and decode raise and clear() lowers. encode writes
 * the fields as tags 1, 2 and 3 with length-value ints, followed by the 255 terminator, and
 * refuses to write if any flag is down. decode reads tag/value pairs until 255, so a decoded
 * message may lack fields, and their getters then throw AccessToUndefinedFieldException; check
 * has* first. seqNum and connection sit outside this scheme, since DcpClient carries seqNum in the
 * frame header and sets it before calling decode.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountMessagesPack implements PDU {

  public CountMessagesPack() {
  }

  /**
   * Builds a message ready to encode: all three flags are raised, so encode will not throw
   * MissingMandatoryFieldException.
   */
  public CountMessagesPack(int seqNum, int reqId, int count, int timeout) {
    this.seqNum = seqNum;
    this.reqId = reqId;
    reqIdFlag = true;
    this.count = count;
    countFlag = true;
    this.timeout = timeout;
    timeoutFlag = true;
  }

  /**
   * Must stay equal to the CountMessagesPack entry in DcpClientTag (62), because decodeMessage
   * uses that table to choose the class for an incoming tag.
   */
  public int getTag() {
    return 62;
  }

  int seqNum;
  Connection connection;

  int reqId;
  boolean reqIdFlag = false;
  int count;
  boolean countFlag = false;
  int timeout;
  boolean timeoutFlag = false;

  /**
   * Lowers the presence flags only; the stored values, seqNum and connection are kept, and the
   * getters report the fields as undefined until the setters are called again.
   */
  public void clear() {
    reqIdFlag = false;
    countFlag = false;
    timeoutFlag = false;
  }

  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(this.seqNum).append(';');
    if (reqIdFlag) {
      sb.append("reqId=").append(reqId).append(';');
    }
    if (countFlag) {
      sb.append("count=").append(count).append(';');
    }
    if (timeoutFlag) {
      sb.append("timeout=").append(timeout);
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("CountMessagesPack:");
    this.debug(sb);
    return sb.toString();
  }

  public int getSeqNum() {
    return seqNum;
  }

  public void setSeqNum(int seqNum) {
    this.seqNum = seqNum;
  }

  /**
   * Takes the next number from the generator shared by every PDU class and also stores it on this
   * message, replacing any seqNum set earlier.
   */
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

  public int getCount() throws AccessToUndefinedFieldException {
    if (!countFlag)
      throw new AccessToUndefinedFieldException("count");
    return count;
  }

  public void setCount(int count) {
    this.count = count;
    countFlag = true;
  }

  public boolean hasCount() {
    return this.countFlag;
  }

  public int getTimeout() throws AccessToUndefinedFieldException {
    if (!timeoutFlag)
      throw new AccessToUndefinedFieldException("timeout");
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
    timeoutFlag = true;
  }

  public boolean hasTimeout() {
    return this.timeoutFlag;
  }

  /**
   * Each flag is checked just before its own field is written, so if count is missing, the tag and
   * value for reqId are already in the writer when the exception is thrown.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (!reqIdFlag)
      throw new MissingMandatoryFieldException("reqId");
    writer.writeTag(1);
    writer.writeIntLV(reqId);
    if (!countFlag)
      throw new MissingMandatoryFieldException("count");
    writer.writeTag(2);
    writer.writeIntLV(count);
    if (!timeoutFlag)
      throw new MissingMandatoryFieldException("timeout");
    writer.writeTag(3);
    writer.writeIntLV(timeout);
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    int tagId;
    // Fields may arrive in any order and may repeat, with a repeated tag overwriting the earlier
    // value. Reaching 255 ends the body even if some fields never appeared, leaving their flags
    // down.
    while ((tagId = reader.readTag()) != 255) {
      switch(tagId) {
        case 1:
          reqId = reader.readIntLV();
          reqIdFlag = true;
          break;
        case 2:
          count = reader.readIntLV();
          countFlag = true;
          break;
        case 3:
          timeout = reader.readIntLV();
          timeoutFlag = true;
          break;
        // Any tag other than 1, 2, 3 or 255 aborts decoding, and fields read before it remain set
        // on this instance.
        default:
          throw new IOException("unknown tagId: " + tagId + " seqnum: " + seqNum +
              " msg: "+CountMessagesPack.class.getName());
      }
    }
  }
}
