package mobi.torvarix.informer.admin.delivery.protogen.protocol;

/**
 * Тип запрашиваемого параметра
 */
public enum ReqField
{
  /**
   * Текущее состояние сообщения рассылки
   */
  State((byte)(1)),
  /**
   * Время последнего изменения состояния
   */
  Date((byte)(2)),
  /**
   * Абонент, которому отправлено сообщение
   */
  Abonent((byte)(3)),
  /**
   * Текст сообщения с подставленными вместо параметров значениями
   */
  Text((byte)(4)),
  /**
   * Код ошибки доставки
   */
  ErrorCode((byte)(5)),
  /**
   * Данные пользователя, указанные при регистрации сообщения
   */
  UserData((byte)(6));

  byte value;
  public byte getValue() {
    return value;
  }
  ReqField(byte value) {
    this.value = value;
  }

  static ReqField[] map;
  static {
    int maxVal = 0;
    for(ReqField i:values()) if ((i.value & 0xff) > maxVal) maxVal = (i.value & 0xff);
    map = new ReqField[maxVal + 1];
    for(ReqField i:values()) map[i.value & 0xff] = i;
  }

  public static ReqField valueOf(byte v) throws mobi.torvarix.protogen.framework.InvalidEnumValueException {
    // Negative bytes are read as unsigned, so -1 becomes 255 and fails the range check. Code 0
    // passes this check but is rejected below as null.
    if((v & 0xff) >= map.length) throw new mobi.torvarix.protogen.framework.InvalidEnumValueException("Value " + v + " out of range " + map.length + " for enum ReqField");
    ReqField e = map[v & 0xff];
    if (e == null) throw new mobi.torvarix.protogen.framework.InvalidEnumValueException("Value " + v + " invalid for enum ReqField");
    return e;
  }
}
