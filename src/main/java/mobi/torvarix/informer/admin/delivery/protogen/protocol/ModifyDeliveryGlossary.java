/*
 * A request PDU with fixed tag 40 that carries a delivery id and a nested DeliveryGlossary. The
 * sequence number and connection live alongside the two flagged fields but never reach the wire.
 * encode insists on both fields and writes the glossary as a nested block with a length filled in
 * afterwards, ending with tag 255. decode mirrors this, handing the nested block to
 * DeliveryGlossary.decode, and stops at 255.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

/**
 * Запрос на изменение словаря рассылки.
 */
public class ModifyDeliveryGlossary implements mobi.torvarix.protogen.framework.PDU
{
  public ModifyDeliveryGlossary() {
  }

  /**
   * Only deliveryId and glossary get flags; seqNum is stored as given, with no presence tracking.
   */
  public ModifyDeliveryGlossary(int seqNum, int deliveryId, DeliveryGlossary glossary) {
    this.seqNum = seqNum;
    this.deliveryId = deliveryId;
    deliveryIdFlag = true;
    this.glossary = glossary;
    glossaryFlag = true;
  }

  /**
   * A constant 40 for every instance, which sets this PDU apart from ModifyDelivery's 32.
   */
  public int getTag() {
    return 40;
  }

  /**
   * Resets only the payload flags; seqNum and connection keep their values.
   */
  public void clear() {
    deliveryIdFlag = false;
    glossaryFlag = false;
  }

  public void debug(StringBuilder stringBuilder) {
    stringBuilder.append("seqNum=").append(seqNum).append(';');
    if (deliveryIdFlag) stringBuilder.append("deliveryId=").append(deliveryId).append(';');
    if (glossaryFlag) {
      stringBuilder.append("glossary=").append('(');
      glossary.debug(stringBuilder);
      stringBuilder.append(')');
    }
  }

  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(128);
    stringBuilder.append("ModifyDeliveryGlossary:");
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
    // Draws from the same shared PDU.seqGenerator counter that ModifyDelivery uses, so numbers
    // assigned to the two kinds of request never repeat between them through this counter; any
    // seqNum already set is overwritten.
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
   * Словарь рассылки для изменения
   */
  public DeliveryGlossary getGlossary() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!glossaryFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("glossary");
    return glossary;
  }

  /**
   * Словарь рассылки для изменения
   */
  public void setGlossary(DeliveryGlossary glossary) {
    this.glossary = glossary;
    glossaryFlag = true;
  }

  /**
   * Словарь рассылки для изменения
   */
  public boolean hasGlossary() {
    return glossaryFlag;
  }

  /**
   * Excluded from encode and decode; it is visible only through debug and the unknown-tag error
   * text.
   */
  int seqNum;
  mobi.torvarix.protogen.framework.Connection connection;
  /**
   * ID рассылки
   */
  int deliveryId;
  boolean deliveryIdFlag = false;
  /**
   * Словарь рассылки для изменения
   */
  DeliveryGlossary glossary;
  boolean glossaryFlag = false;

  public void encode(mobi.torvarix.protogen.framework.BufferWriter w) throws java.io.IOException {
    if (deliveryIdFlag) {
      w.writeTag(1);
      w.writeIntLV(deliveryId);
    } else {
      // deliveryId is tested before glossary, so with both unset the exception reports deliveryId.
      throw new mobi.torvarix.protogen.framework.MissingMandatoryFieldException("deliveryId");
    }
    if (glossaryFlag) {
      w.writeTag(2);
      // The length slot's position is saved so it can be rewritten after the glossary is encoded.
      int lenpos = w.size();
      w.writeLength(0);
      // lenb is the first byte of the glossary's own encoding. If glossary.encode adds 12 bytes,
      // w.size() - lenb is 12 and that value overwrites the placeholder 0 written at lenpos.
      int lenb = w.size();
      glossary.encode(w);
      w.replaceLength(w.size() - lenb, lenpos);
    } else {
      throw new mobi.torvarix.protogen.framework.MissingMandatoryFieldException("glossary");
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
          glossary = new DeliveryGlossary();
          // The length value is consumed but not used; DeliveryGlossary.decode detects the end of
          // the block through its own tag 255.
          r.readLength();
          glossary.decode(r);
          glossaryFlag = true;
          break;
        case 255:
          return;
        default:
          // Reports the bad tag, the current seqNum and the class name; fields decoded before this
          // point stay set.
          throw new java.io.IOException("unknown tagId: " + tagId + " seqnum: " + seqNum + " msg: " + ModifyDeliveryGlossary.class.getName());
      }
    }
  }
}
