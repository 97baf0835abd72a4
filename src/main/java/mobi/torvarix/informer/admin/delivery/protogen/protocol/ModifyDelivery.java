/*
 * A request PDU with fixed tag 32 that carries a delivery id and a nested DeliveryInfo. Its
 * sequence number and connection are kept beside the two flagged fields but are never encoded.
 * encode requires both fields and writes info as a nested block whose length is patched in after
 * the block is written, then ends with tag 255. decode reads the two tags back, delegating the
 * nested block to DeliveryInfo.decode, until it meets 255.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

/**
 * Запрос на изменение информации о рассылке.
 */
public class ModifyDelivery implements mobi.torvarix.protogen.framework.PDU
{
  public ModifyDelivery() {
  }

  /**
   * seqNum has no flag, so it is stored as given; only deliveryId and info are marked as set.
   */
  public ModifyDelivery(int seqNum, int deliveryId, DeliveryInfo info) {
    this.seqNum = seqNum;
    this.deliveryId = deliveryId;
    deliveryIdFlag = true;
    this.info = info;
    infoFlag = true;
  }

  /**
   * A constant 32 for every instance, distinct from the 40 returned by ModifyDeliveryGlossary.
   */
  public int getTag() {
    return 32;
  }

  /**
   * seqNum and connection are left untouched; only the two payload fields become unset.
   */
  public void clear() {
    deliveryIdFlag = false;
    infoFlag = false;
  }

  public void debug(StringBuilder stringBuilder) {
    stringBuilder.append("seqNum=").append(seqNum).append(';');
    if (deliveryIdFlag) stringBuilder.append("deliveryId=").append(deliveryId).append(';');
    if (infoFlag) {
      stringBuilder.append("info=").append('(');
      info.debug(stringBuilder);
      stringBuilder.append(')');
    }
  }

  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(128);
    stringBuilder.append("ModifyDelivery:");
    debug(stringBuilder);
    return stringBuilder.toString();
  }

  /**
   * seqnum
   */
  public int getSeqNum() {
    return seqNum;
  }

  /**
   * seqnum
   */
  public void setSeqNum(int val) {
    seqNum = val;
  }

  /**
   * seqnum
   */
  public int assignSeqNum() {
    // Takes the next number from the counter shared by all PDU classes, so each call yields a
    // value never handed to another PDU through that counter, and it overwrites any seqNum already
    // set.
    seqNum = mobi.torvarix.protogen.framework.PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }

  /**
   * Коннект
   */
  public mobi.torvarix.protogen.framework.Connection getConnection() {
    return connection;
  }

  /**
   * Коннект
   */
  public void setConnection(mobi.torvarix.protogen.framework.Connection con) {
    connection = con;
  }

  /**
   * ID рассылки
   */
  public int getDeliveryId() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!deliveryIdFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("deliveryId");
    return deliveryId;
  }

  /**
   * ID рассылки
   */
  public void setDeliveryId(int deliveryId) {
    this.deliveryId = deliveryId;
    deliveryIdFlag = true;
  }

  /**
   * ID рассылки
   */
  public boolean hasDeliveryId() {
    return deliveryIdFlag;
  }

  /**
   * Атрибуты рассылки для изменения
   */
  public DeliveryInfo getInfo() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!infoFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("info");
    return info;
  }

  /**
   * Атрибуты рассылки для изменения
   */
  public void setInfo(DeliveryInfo info) {
    this.info = info;
    infoFlag = true;
  }

  /**
   * Атрибуты рассылки для изменения
   */
  public boolean hasInfo() {
    return infoFlag;
  }

  /**
   * Not flagged and not part of encode or decode; it shows up only in debug output and in decode's
   * error message.
   */
  int seqNum;
  mobi.torvarix.protogen.framework.Connection connection;
  /**
   * ID рассылки
   */
  int deliveryId;
  boolean deliveryIdFlag = false;
  /**
   * Атрибуты рассылки для изменения
   */
  DeliveryInfo info;
  boolean infoFlag = false;

  public void encode(mobi.torvarix.protogen.framework.BufferWriter w) throws java.io.IOException {
    if (deliveryIdFlag) {
      w.writeTag(1);
      w.writeIntLV(deliveryId);
    } else {
      // deliveryId is checked before info, so when both are missing the exception names
      // deliveryId.
      throw new mobi.torvarix.protogen.framework.MissingMandatoryFieldException("deliveryId");
    }
    if (infoFlag) {
      w.writeTag(2);
      // The position of the length slot is remembered so the slot can be overwritten once the size
      // of info's encoding is known.
      int lenpos = w.size();
      w.writeLength(0);
      // lenb marks where info's bytes begin, just after the placeholder. If info.encode then
      // writes 20 bytes, w.size() - lenb is 20 and that value replaces the 0 at lenpos.
      int lenb = w.size();
      info.encode(w);
      w.replaceLength(w.size() - lenb, lenpos);
    } else {
      throw new mobi.torvarix.protogen.framework.MissingMandatoryFieldException("info");
    }
    w.writeTag(255);
  }

  public void decode(mobi.torvarix.protogen.framework.BufferReader r) throws java.io.IOException {
    while (true) {
      int tagId = r.readTag();
      switch (tagId) {
        case 1:
          deliveryId = r.readIntLV();
          deliveryIdFlag = true;
          break;
        case 2:
          info = new DeliveryInfo();
          // The length is read and discarded; DeliveryInfo.decode finds the end of the block by
          // reading up to its own tag 255.
          r.readLength();
          info.decode(r);
          infoFlag = true;
          break;
        case 255:
          return;
        default:
          // Besides the bad tag and class name, the message includes the current seqNum, which
          // decode itself never sets.
          throw new java.io.IOException("unknown tagId: " + tagId + " seqnum: " + seqNum + " msg: " + ModifyDelivery.class.getName());
      }
    }
  }
}
