/*
 * One-byte wire codes of the protocol's delivery statuses, looked up through an array indexed by
 * code.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import mobi.torvarix.protogen.framework.InvalidEnumValueException;

public enum DeliveryStatus {

  Planned((byte)1),

  Active((byte)2),

  Paused((byte)3),

  Cancelled((byte)4),

  Finished((byte)5);

  byte value;
  static DeliveryStatus[] map;
  static{
    // The constants are built before this block runs; codes 1 to 5 give an array of six slots with
    // slot 0 left null.
    int maxVal=0;
    for(DeliveryStatus i : DeliveryStatus.values()){
      if (maxVal<(i.value&0xff))maxVal=(i.value&0xff);
    }
    map = new DeliveryStatus[maxVal+1];
    for(DeliveryStatus i : DeliveryStatus.values()){
      map[i.value&0xff] = i;
    }
  }

  public byte getValue(){
    return value;
  }

  private DeliveryStatus(byte v) {
    value = v;
  }

  public static DeliveryStatus valueOf(final byte v) throws InvalidEnumValueException {
    // A negative byte masks to 128 or more and fails the range check instead of indexing below
    // zero.
    if ((v&0xff)>=map.length)
      throw new InvalidEnumValueException("Value "+v+" out of range "+map.length+" for enum DeliveryStatus");
    final DeliveryStatus e=map[v&0xff];
    if (e==null)
      throw new InvalidEnumValueException("Value "+v+" invalid for enum DeliveryStatus");
    return e;
  }
}
