package mobi.torvarix.informer.admin.delivery;

public enum DeliveryStatus {

  /**
   * Создана, ожидает начала активной отправки.
   */
  Planned,

  /**
   * Рассылка по сообщениям активирована и в данный момент осуществляется отправка сообщений.
   */
  Active,

  /**
   * Рассылка приостановлена.
   */
  Paused,

  /**
   * Рассылка отменена.
   */
  Cancelled,

  /**
   * Рассылка завершена: Все сообщения обработаны.
   */
  Finished;

  /**
   * Returns the constant name, such as "Paused", so renaming a constant changes this value.
   */
  public String getStringValue() {
    return toString();
  }

}
