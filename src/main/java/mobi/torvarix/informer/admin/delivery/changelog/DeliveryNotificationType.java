/*
 * Package-private notification kinds: one message finished, a delivery started, or a delivery
 * finished.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

enum DeliveryNotificationType {

  MESSAGE_FINISHED,
  DELIVERY_START,
  DELIVERY_FINISHED

}
