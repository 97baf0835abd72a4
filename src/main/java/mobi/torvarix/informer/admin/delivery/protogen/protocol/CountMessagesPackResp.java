/*
 * Holds the reply to CountMessagesPack: a boolean moreMessages and an int count, each guarded by a
 * presence flag as in the request. encode requires both flags and writes moreMessages as tag 1
 * through the bool codec and count as tag 2 through the int codec, then the 255 terminator. decode
 * fills whichever of the two tags it meets before 255. Its tag value 63 ties it to the
 * CountMessagesPackResp entry in DcpClientTag.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountMessagesPackResp implements PDU {

  public CountMessagesPackResp() {
  }

  /**
   * Raises both flags, so an instance built here can be encoded at once.
   */
  public CountMessagesPackResp(int seqNum, boolean moreMessages, int count) {
    this.seqNum = seqNum;
    this.moreMessages = moreMessages;
    moreMessagesFlag = true;
    this.count = count;
    countFlag = true;
  }

  public int getTag() {
    return 63;
  }

  int seqNum;
  Connection connection;

  boolean moreMessages;
  boolean moreMessagesFlag = false;
  int count;
  boolean countFlag = false;

  /**
   * Only the flags are reset; moreMessages and count keep their old values but read as undefined
   * through the getters.
   */
  public void clear() {
    moreMessagesFlag = false;
    countFlag = false;
  }

  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(this.seqNum).append(';');
    if (moreMessagesFlag) {
      sb.append("moreMessages=").append(moreMessages).append(';');
    }
    if (countFlag) {
      sb.append("count=").append(count);
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("CountMessagesPackResp:");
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
   * Returns the boolean only once it has been set or decoded; an unset field does not come back as
   * false but raises the undefined-field exception.
   */
  public boolean getMoreMessages() throws AccessToUndefinedFieldException {
    if (!moreMessagesFlag)
      throw new AccessToUndefinedFieldException("moreMessages");
    return moreMessages;
  }

  public void setMoreMessages(boolean moreMessages) {
    this.moreMessages = moreMessages;
    moreMessagesFlag = true;
  }

  public boolean hasMoreMessages() {
    return this.moreMessagesFlag;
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

  /**
   * Tag 1 is written with writeBoolLV and tag 2 with writeIntLV, matching readBoolLV and readIntLV
   * in decode tag for tag.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (!moreMessagesFlag)
      throw new MissingMandatoryFieldException("moreMessages");
    writer.writeTag(1);
    writer.writeBoolLV(moreMessages);
    if (!countFlag)
      throw new MissingMandatoryFieldException("count");
    writer.writeTag(2);
    writer.writeIntLV(count);
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    int tagId;
    // A body consisting only of the 255 terminator decodes without error and leaves both flags
    // down.
    while ((tagId = reader.readTag()) != 255) {
      switch(tagId) {
        case 1:
          moreMessages = reader.readBoolLV();
          moreMessagesFlag = true;
          break;
        case 2:
          count = reader.readIntLV();
          countFlag = true;
          break;
        // Any tag other than 1, 2 or 255 aborts decoding with the tag and seqNum in the message.
        default:
          throw new IOException("unknown tagId: " + tagId + " seqnum: " + seqNum +
              " msg: "+CountMessagesPackResp.class.getName());
      }
    }
  }
}
