/*
 * Maps each wire tag number to the PDU class that handles it, which lets DcpClient.decodeMessage
 * turn an incoming tag into a new, empty message object. A static lookup map from number to
 * constant is filled once, after all constants exist. valueOf(int) reads that map, and createPdu
 * instantiates the class by reflection through its no-argument constructor.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.util.HashMap;

import mobi.torvarix.protogen.framework.PDU;

public enum DcpClientTag {

  /**
   * Each number must equal what the listed class returns from getTag; otherwise a message would be
   * decoded as a different class from the one that encoded it.
   */
  OkResponse(1, OkResponse.class),
  FailResponse(2, FailResponse.class),

  UserAuth(11, UserAuth.class),

  GetUserStats(12, GetUserStats.class),
  GetUserStatsResp(13, GetUserStatsResp.class),

  CreateDelivery(30, CreateDelivery.class),
  CreateDeliveryResp(31, CreateDeliveryResp.class),
  ModifyDelivery(32, ModifyDelivery.class),
  DropDelivery(33, DropDelivery.class),
  ChangeDeliveryState(34, ChangeDeliveryState.class),
  AddDeliveryMessages(35, AddDeliveryMessages.class),
  AddDeliveryMessagesResp(36, AddDeliveryMessagesResp.class),
  DropDeliveryMessages(37, DropDeliveryMessages.class),

  GetDeliveryGlossary(38, GetDeliveryGlossary.class),
  GetDeliveryGlossaryResp(39, GetDeliveryGlossaryResp.class),
  ModifyDeliveryGlossary(40, ModifyDeliveryGlossary.class),

  GetDeliveryState(41, GetDeliveryState.class),
  GetDeliveryStateResp(42, GetDeliveryStateResp.class),
  GetDeliveryInfo(48, GetDeliveryInfo.class),
  GetDeliveryInfoResp(49, GetDeliveryInfoResp.class),

  GetDeliveriesList(50, GetDeliveriesList.class),
  GetDeliveriesListResp(51, GetDeliveriesListResp.class),
  GetDeliveriesListNext(52, GetDeliveriesListNext.class),
  GetDeliveriesListNextResp(53, GetDeliveriesListNextResp.class),

  CountDeliveries(54, CountDeliveries.class),
  CountDeliveriesResp(55, CountDeliveriesResp.class),
  CountDeliveriesNext(60, CountDeliveriesNext.class),
  CountDeliveriesNextResp(61, CountDeliveriesNextResp.class),

  GetDeliveryHistory(58, GetDeliveryHistory.class),
  GetDeliveryHistoryResp(59, GetDeliveryHistoryResp.class),

  RequestMessagesState(43, RequestMessagesState.class),
  RequestMessagesStateResp(44, RequestMessagesStateResp.class),
  GetNextMessagesPack(45, GetNextMessagesPack.class),
  GetNextMessagesPackResp(46, GetNextMessagesPackResp.class),
  CountMessages(56, CountMessages.class),
  CountMessagesResp(57, CountMessagesResp.class),
  CountMessagesPack(62, CountMessagesPack.class),
  CountMessagesPackResp(63, CountMessagesPackResp.class),;

  int value;

  Class pduClass;

  /**
   * Filled from the static block rather than the constructor, because enum constants are built
   * before this field is initialised, and the map would still be null inside the constructor.
   */
  static HashMap<Integer, DcpClientTag> map = new HashMap<Integer, DcpClientTag>();

  DcpClientTag(int value, Class c) {
    this.value = value;
    this.pduClass = c;
  }

  public int getValue() {
    return value;
  }

  /**
   * Returns null for an unregistered number instead of throwing, and decodeMessage checks for that
   * null; this overloads rather than replaces Enum.valueOf(String).
   */
  public static DcpClientTag valueOf(int v) {
    return map.get(v);
  }

  /**
   * Any reflection failure, such as a class without an accessible no-argument constructor, is
   * rethrown as IllegalArgumentException naming this constant.
   */
  public PDU createPdu() {
    try {
      return (PDU) pduClass.newInstance();
    } catch (Exception e) {
      throw new IllegalArgumentException("Could not create PDU class for " + this.name(), e);
    }
  }

  static{
   // If two constants shared a number, the later one in declaration order would overwrite the
   // earlier in the map.
   for(DcpClientTag t : values()) {
    map.put(t.getValue(),t);
   }
  }
}
