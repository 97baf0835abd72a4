/*
 * Holds the reply to CreateDelivery: one int deliveryId under field tag 1, guarded by a presence
 * flag. encode refuses to write without the flag and emits tag 1, the int and the 255 terminator.
 * decode accepts only tag 1 before 255. Tag 31 matches its DcpClientTag entry.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CreateDeliveryResp implements PDU {

  public CreateDeliveryResp() {
  }

  /**
   * Presets deliveryId with its flag raised, so the reply can be encoded directly.
   */
  public CreateDeliveryResp(int seqNum, int deliveryId) {
    this.seqNum = seqNum;
    this.deliveryId = deliveryId;
    deliveryIdFlag = true;
  }

  public int getTag() {
    return 31;
  }

  int seqNum;
  Connection connection;

  int deliveryId;
  boolean deliveryIdFlag = false;

  /**
   * Leaves the deliveryId value in place; only hasDeliveryId and the getter see the change.
   */
  public void clear() {
    deliveryIdFlag = false;
  }

  /**
   * seqNum is always printed and deliveryId only when flagged, so a cleared reply prints as just
   * its seqNum.
   */
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(this.seqNum).append(';');
    if (deliveryIdFlag) {
      sb.append("deliveryId=").append(deliveryId);
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("CreateDeliveryResp:");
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
   * Replaces any seqNum set earlier with a fresh value from the generator shared by all PDU
   * classes.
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

  public int getDeliveryId() throws AccessToUndefinedFieldException {
    if (!deliveryIdFlag)
      throw new AccessToUndefinedFieldException("deliveryId");
    return deliveryId;
  }

  public void setDeliveryId(int deliveryId) {
    this.deliveryId = deliveryId;
    deliveryIdFlag = true;
  }

  public boolean hasDeliveryId() {
    return this.deliveryIdFlag;
  }

  public void encode(BufferWriter writer) throws IOException {
    if (!deliveryIdFlag)
      throw new MissingMandatoryFieldException("deliveryId");
    writer.writeTag(1);
    writer.writeIntLV(deliveryId);
    writer.writeTag(255);
  }

  /**
   * Flags are not reset first: decoding into a reused instance keeps an earlier deliveryId when
   * the new body lacks tag 1, unless clear() was called.
   */
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while ((tagId = reader.readTag()) != 255) {
      switch(tagId) {
        case 1:
          deliveryId = reader.readIntLV();
          deliveryIdFlag = true;
          break;
        default:
          throw new IOException("unknown tagId: " + tagId + " seqnum: " + seqNum +
              " msg: "+CreateDeliveryResp.class.getName());
      }
    }
  }
}
