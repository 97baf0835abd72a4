/*
 * The five states a delivery message can be reported in.
 */
package mobi.torvarix.informer.admin.delivery;

public enum MessageState {

  New,

  Process,

  Delivered,

  Failed,

  Expired

}
