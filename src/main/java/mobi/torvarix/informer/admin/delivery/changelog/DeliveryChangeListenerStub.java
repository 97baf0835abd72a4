/*
 * No-op DeliveryChangeListener: both callbacks ignore their event and return normally without
 * throwing.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

import mobi.torvarix.informer.admin.AdminException;

public class DeliveryChangeListenerStub implements DeliveryChangeListener {
  public void messageStateChanged(ChangeMessageStateEvent e) throws AdminException {
  }

  public void deliveryStateChanged(ChangeDeliveryStatusEvent e) throws AdminException {
  }
}
