/*
 * Enumerates delivery fields by one-byte code and maps codes back to constants through a lookup
 * table built once when the class loads.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import mobi.torvarix.protogen.framework.InvalidEnumValueException;

public enum DeliveryFields {
  UserId((byte)1),
  Name((byte)2),
  Status((byte)3),
  StartDate((byte)4),
  EndDate((byte)5),
  ActivityPeriod((byte)6),
  UserData((byte)7),
  CreationDate((byte)8),;
  
  public byte getValue(){ return value;}
  
  byte value;
  DeliveryFields(byte value){
    this.value = value;
  }
  
  /**
   * Indexed by unsigned code and sized to the largest code plus one, here 9, which leaves slot 0
   * null.
   */
  static DeliveryFields [] map;
  static{
    int maxVal = 0;
    for(DeliveryFields i : DeliveryFields.values()){
      if(maxVal < (i.value&0xff))
        maxVal = i.value&0xff;
    }
    map = new DeliveryFields[maxVal+1];
    for(DeliveryFields i : DeliveryFields.values()){
      map[i.value&0xff] = i;
    }
  }
  
  /**
   * Masks v as unsigned, so (byte)-1 becomes 255 and fails as out of range, while 0 hits the null
   * slot and fails as invalid.
   */
  public static DeliveryFields valueOf(byte v) throws InvalidEnumValueException{
    if((v&0xff) >= map.length)
      throw new InvalidEnumValueException("Value " + v + " out of range " + map.length + " for enum DeliveryFields");
    DeliveryFields e = map[v&0xff];
    if(e != null)
      return e;
    
    throw new InvalidEnumValueException("Value " + v + " invalid for enum DeliveryFields");
  }
}
