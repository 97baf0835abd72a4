package mobi.torvarix.informer.admin.delivery;

/**
 * How messages of a delivery are sent: plain SMS or USSD push.
 */
public enum DeliveryMode {

  /**
   * Отсылка обычных SMS.
   */
  SMS,

  /**
   * Отсылка ussd push
   */
  USSD_PUSH,


  /**
   * Отсылка ussd push с проверкой VLR
   */
  USSD_PUSH_VLR
}
