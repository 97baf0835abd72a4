package mobi.torvarix.informer.admin.delivery.changelog;

/**
 * Объект инициирует вызов методов он ивент обекта listeners
 */
public interface DeliveryChangesDetector {

  /**
   * Registered listeners are called when message or delivery states change.
   */
  void addListener(DeliveryChangeListener deliveryChangeListener);

  void removeListener(DeliveryChangeListener deliveryChangeListener);

  void removeAllListeners();
}
