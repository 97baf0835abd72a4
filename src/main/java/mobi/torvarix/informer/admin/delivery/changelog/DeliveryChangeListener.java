package mobi.torvarix.informer.admin.delivery.changelog;

import mobi.torvarix.informer.admin.AdminException;

/**
 * Листенер изменения состояний рассылок и сообщений
 */
public interface DeliveryChangeListener {

  /**
   * Вызывается при изменении состояния сообщения.
   *
   * @param event событие о смене состояния сообщения
   * @throws AdminException ошибка
   */
  void messageStateChanged(ChangeMessageStateEvent event) throws AdminException;


  /**
   * Вызывается при изменении состояния рассылки.
   *
   * @param event событие о смене состояния рассылки
   * @throws AdminException ошибка
   */
  void deliveryStateChanged(ChangeDeliveryStatusEvent event) throws AdminException;

}
