/*
 * Holds one message's delivery record as seven values (id, state, date, abonent, text, error code,
 * user data), each paired with a flag that says whether it has been set. Setters and the full
 * constructor raise the flags, getters throw AccessToUndefinedFieldException for unset values, and
 * clear drops every flag at once. encode writes each flagged value after its tag from 1 to 7 and
 * closes with tag 255, and decode reads tags back into fields until it meets 255. Only id is
 * required for encoding; the other six may be left out.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

/**
 * Информация о сообщении рассылки
 */
public class MessageInfo
{
  public MessageInfo() {
  }

  /**
   * Raises all seven flags whatever the arguments are, so a null string or null state passed here
   * still counts as set and will be encoded.
   */
  public MessageInfo(long id, DeliveryMessageState state, String date, String abonent, String text, int errorCode, String userData) {
    this.id = id;
    idFlag = true;
    this.state = state;
    stateFlag = true;
    this.date = date;
    dateFlag = true;
    this.abonent = abonent;
    abonentFlag = true;
    this.text = text;
    textFlag = true;
    this.errorCode = errorCode;
    errorCodeFlag = true;
    this.userData = userData;
    userDataFlag = true;
  }

  /**
   * Only the flags are reset; the old values stay in the fields but become unreadable through the
   * getters and are skipped by debug and encode, which throws until setId is called again.
   */
  public void clear() {
    idFlag = false;
    stateFlag = false;
    dateFlag = false;
    abonentFlag = false;
    textFlag = false;
    errorCodeFlag = false;
    userDataFlag = false;
  }

  /**
   * Appends "name=value;" for each flagged field in declaration order; userData gets no trailing
   * ';'. With only id=5 and text "hi" set, the output is "id=5;text=hi;".
   */
  public void debug(StringBuilder stringBuilder) {
    if (idFlag) stringBuilder.append("id=").append(id).append(';');
    if (stateFlag) stringBuilder.append("state=").append(state).append(';');
    if (dateFlag) stringBuilder.append("date=").append(date).append(';');
    if (abonentFlag) stringBuilder.append("abonent=").append(abonent).append(';');
    if (textFlag) stringBuilder.append("text=").append(text).append(';');
    if (errorCodeFlag) stringBuilder.append("errorCode=").append(errorCode).append(';');
    if (userDataFlag) stringBuilder.append("userData=").append(userData);
  }

  /**
   * The "MessageInfo:" prefix is followed by debug's output, so the example above gives
   * "MessageInfo:id=5;text=hi;".
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(128);
    stringBuilder.append("MessageInfo:");
    debug(stringBuilder);
    return stringBuilder.toString();
  }

  /**
   * ID доставки
   */
  public long getId() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    // The flag, not the value, decides readability: id defaults to 0, but reading it before setId
    // or decode throws instead of returning 0.
    if (!idFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("id");
    return id;
  }

  /**
   * ID доставки
   */
  public void setId(long id) {
    this.id = id;
    idFlag = true;
  }

  /**
   * ID доставки
   */
  public boolean hasId() {
    return idFlag;
  }

  /**
   * Состояние
   */
  public DeliveryMessageState getState() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!stateFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("state");
    return state;
  }

  /**
   * Состояние
   */
  public void setState(DeliveryMessageState state) {
    this.state = state;
    stateFlag = true;
  }

  /**
   * Состояние
   */
  public boolean hasState() {
    return stateFlag;
  }

  /**
   * Время последнего изменения состояния
   */
  public String getDate() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!dateFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("date");
    return date;
  }

  /**
   * Время последнего изменения состояния
   */
  public void setDate(String date) {
    this.date = date;
    dateFlag = true;
  }

  /**
   * Время последнего изменения состояния
   */
  public boolean hasDate() {
    return dateFlag;
  }

  /**
   * Абонент, которому отправлено сообщение
   */
  public String getAbonent() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!abonentFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("abonent");
    return abonent;
  }

  /**
   * Абонент, которому отправлено сообщение
   */
  public void setAbonent(String abonent) {
    this.abonent = abonent;
    abonentFlag = true;
  }

  /**
   * Абонент, которому отправлено сообщение
   */
  public boolean hasAbonent() {
    return abonentFlag;
  }

  /**
   * Текст сообщения с подставленными вместо параметров значениями
   */
  public String getText() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!textFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("text");
    return text;
  }

  /**
   * Текст сообщения с подставленными вместо параметров значениями
   */
  public void setText(String text) {
    this.text = text;
    textFlag = true;
  }

  /**
   * Текст сообщения с подставленными вместо параметров значениями
   */
  public boolean hasText() {
    return textFlag;
  }

  /**
   * Код ошибки доставки сообщения
   */
  public int getErrorCode() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!errorCodeFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("errorCode");
    return errorCode;
  }

  /**
   * Код ошибки доставки сообщения
   */
  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
    errorCodeFlag = true;
  }

  /**
   * Код ошибки доставки сообщения
   */
  public boolean hasErrorCode() {
    return errorCodeFlag;
  }

  /**
   * Строка данных пользователя
   */
  public String getUserData() throws mobi.torvarix.protogen.framework.AccessToUndefinedFieldException {
    if (!userDataFlag) throw new mobi.torvarix.protogen.framework.AccessToUndefinedFieldException("userData");
    return userData;
  }

  /**
   * Строка данных пользователя
   */
  public void setUserData(String userData) {
    this.userData = userData;
    userDataFlag = true;
  }

  /**
   * Строка данных пользователя
   */
  public boolean hasUserData() {
    return userDataFlag;
  }

  /**
   * ID доставки
   */
  long id;
  /**
   * Must be true for encode to succeed, because id is the one mandatory field.
   */
  boolean idFlag = false;
  /**
   * Состояние
   */
  DeliveryMessageState state;
  boolean stateFlag = false;
  /**
   * Время последнего изменения состояния
   */
  String date;
  boolean dateFlag = false;
  /**
   * Абонент, которому отправлено сообщение
   */
  String abonent;
  boolean abonentFlag = false;
  /**
   * Текст сообщения с подставленными вместо параметров значениями
   */
  String text;
  boolean textFlag = false;
  /**
   * Код ошибки доставки сообщения
   */
  int errorCode;
  boolean errorCodeFlag = false;
  /**
   * Строка данных пользователя
   */
  String userData;
  boolean userDataFlag = false;

  /**
   * Fields go out in fixed tag order 1 to 7, and the optional ones are simply omitted when
   * unflagged, so the byte layout depends on which flags are set.
   */
  public void encode(mobi.torvarix.protogen.framework.BufferWriter w) throws java.io.IOException {
    if (idFlag) {
      w.writeTag(1);
      w.writeLongLV(id);
    } else {
      // Because id is checked first, a missing id aborts encoding before anything has been written
      // to the writer.
      throw new mobi.torvarix.protogen.framework.MissingMandatoryFieldException("id");
    }
    if (stateFlag) {
      w.writeTag(2);
      // The enum travels as its byte value from getValue, and decode turns it back with
      // DeliveryMessageState.valueOf on the byte it reads.
      w.writeByteLV(state.getValue());
    }
    if (dateFlag) {
      w.writeTag(3);
      w.writeStringLV(date);
    }
    if (abonentFlag) {
      w.writeTag(4);
      w.writeStringLV(abonent);
    }
    if (textFlag) {
      w.writeTag(5);
      w.writeStringLV(text);
    }
    if (errorCodeFlag) {
      w.writeTag(6);
      w.writeIntLV(errorCode);
    }
    if (userDataFlag) {
      w.writeTag(7);
      w.writeStringLV(userData);
    }
    // Tag 255 ends the record; decode returns when it reads this tag, and callers that nest this
    // record rely on that to know where it stops.
    w.writeTag(255);
  }

  /**
   * Flags are not cleared first, so fields that were set before decode and are absent from the
   * stream keep their old values. A repeated tag overwrites the earlier value, and a stream
   * without tag 1 still decodes even though encode would reject the result.
   */
  public void decode(mobi.torvarix.protogen.framework.BufferReader r) throws java.io.IOException {
    while (true) {
      int tagId = r.readTag();
      switch (tagId) {
        case 1:
          id = r.readLongLV();
          idFlag = true;
          break;
        case 2:
          state = DeliveryMessageState.valueOf(r.readByteLV());
          stateFlag = true;
          break;
        case 3:
          date = r.readStringLV();
          dateFlag = true;
          break;
        case 4:
          abonent = r.readStringLV();
          abonentFlag = true;
          break;
        case 5:
          text = r.readStringLV();
          textFlag = true;
          break;
        case 6:
          errorCode = r.readIntLV();
          errorCodeFlag = true;
          break;
        case 7:
          userData = r.readStringLV();
          userDataFlag = true;
          break;
        case 255:
          return;
        default:
          // Any tag other than 1 to 7 or 255 aborts decoding with the tag and class name in the
          // message; fields read before that point stay set.
          throw new java.io.IOException("unknown tagId: " + tagId + " msg: " + MessageInfo.class.getName());
      }
    }
  }
}
