/*
 * Maps the one-byte wire codes of the delivery modes to constants. The static block builds an
 * array indexed by unsigned code, so valueOf is one bounds check and one lookup. With codes 1 to 3
 * the array has length 4: valueOf(4) fails as out of range, and valueOf(0) hits an empty slot and
 * fails as invalid.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import mobi.torvarix.protogen.framework.InvalidEnumValueException;

public enum DeliveryMode {

  SMS((byte)1),

  USSD_PUSH((byte)2),

  USSD_PUSH_VLR((byte)3);

  byte value;
  static DeliveryMode[] map;
  static{
    int maxVal=0;
    for(DeliveryMode i : DeliveryMode.values()){
      if (maxVal<(i.value&0xff))maxVal=(i.value&0xff);
    }
    map = new DeliveryMode[maxVal+1];
    for(DeliveryMode i : DeliveryMode.values()){
      map[i.value&0xff] = i;
    }
  }

  public byte getValue(){
    return value;
  }

  private DeliveryMode(byte v) {
    value = v;
  }

  public static DeliveryMode valueOf(final byte v) throws InvalidEnumValueException {
    if ((v&0xff)>=map.length)
      throw new InvalidEnumValueException("Value "+v+" out of range "+map.length+" for enum DeliveryMode");
    final DeliveryMode e=map[v&0xff];
    if (e==null)
      throw new InvalidEnumValueException("Value "+v+" invalid for enum DeliveryMode");
    return e;
  }
}
