/*
 * One-byte wire codes for the two message kinds, looked up through an array indexed by code. With
 * codes 1 and 2 the array has three slots and slot 0 stays null, so valueOf throws
 * InvalidEnumValueException for 0 and for anything above 2.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import mobi.torvarix.protogen.framework.InvalidEnumValueException;

public enum MessageType {

  TextMessage((byte)1),

  GlossaryMessage((byte)2);

  byte value;
  static MessageType[] map;
  static{
    int maxVal=0;
    for(MessageType i : MessageType.values()){
      if (maxVal<(i.value&0xff))maxVal=(i.value&0xff);
    }
    map = new MessageType[maxVal+1];
    for(MessageType i : MessageType.values()){
      map[i.value&0xff] = i;
    }
  }

  public byte getValue(){
    return value;
  }

  private MessageType(byte v) {
    value = v;
  }

  public static MessageType valueOf(final byte v) throws InvalidEnumValueException {
    if ((v&0xff)>=map.length)
      throw new InvalidEnumValueException("Value "+v+" out of range "+map.length+" for enum MessageType");
    final MessageType e=map[v&0xff];
    if (e==null)
      throw new InvalidEnumValueException("Value "+v+" invalid for enum MessageType");
    return e;
  }
}
