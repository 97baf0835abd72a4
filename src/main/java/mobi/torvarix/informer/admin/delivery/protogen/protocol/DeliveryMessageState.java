/*
 * Maps message states to wire bytes and back through an array indexed by the byte.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import mobi.torvarix.protogen.framework.InvalidEnumValueException;

public enum DeliveryMessageState {

  New((byte)1),

  Process((byte)2),

  Retry((byte)6),

  Delivered((byte)3),

  Failed((byte)4),

  Expired((byte)5),

  Killed((byte)7);

  byte value;
  static DeliveryMessageState[] map;
  static{
    int maxVal=0;
    for(DeliveryMessageState i : DeliveryMessageState.values()){
      if (maxVal<(i.value&0xff))maxVal=(i.value&0xff);
    }
    // Values top out at 7, so map has 8 slots with slot 0 left null. Slots follow each value, not
    // declaration order.
    map = new DeliveryMessageState[maxVal+1];
    for(DeliveryMessageState i : DeliveryMessageState.values()){
      map[i.value&0xff] = i;
    }
  }

  public byte getValue(){
    return value;
  }

  private DeliveryMessageState(byte v) {
    value = v;
  }

  /**
   * Masking with 0xff turns negative bytes into 128 to 255, which fails the range check. 6 gives
   * Retry, while 0 hits the empty slot and throws.
   */
  public static DeliveryMessageState valueOf(final byte v) throws InvalidEnumValueException {
    if ((v&0xff)>=map.length)
      throw new InvalidEnumValueException("Value "+v+" out of range "+map.length+" for enum DeliveryMessageState");
    final DeliveryMessageState e=map[v&0xff];
    if (e==null)
      throw new InvalidEnumValueException("Value "+v+" invalid for enum DeliveryMessageState");
    return e;
  }
}
