/*
 * Round-trips protocol messages through DcpClient.encodeMessage and decodeMessage. Two tests build
 * specific requests and responses by hand. One creates every PDU listed in DcpClientTag, fills
 * every setter with distinct sample values by reflection and compares the decoded copy getter by
 * getter. The last two check that corrupted, truncated or incomplete input is refused with the
 * matching exception.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.InvalidEnumValueException;
import mobi.torvarix.protogen.framework.InvalidMessageTypeException;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

import org.junit.Test;

public class DcpClientTest {

  private static byte[] encode(PDU pdu) throws IOException {
    BufferWriter writer = new BufferWriter();
    DcpClient.encodeMessage(writer, pdu);
    return writer.toByteArray();
  }

  private static PDU decode(byte[] frame) throws IOException {
    BufferReader reader = new BufferReader(frame);
    // The frame starts with its own length, which counts the bytes after those four.
    assertEquals(frame.length - 4, reader.removeInt());
    PDU pdu = DcpClient.decodeMessage(reader);
    // Requires decodeMessage to consume the frame exactly, leaving no bytes over.
    assertEquals(frame.length, reader.offset());
    return pdu;
  }

  @Test
  public void requestWithNestedFilterRoundTrips() throws IOException {
    // A non-ASCII name checks that strings keep their UTF-8 byte lengths through the round trip.
    DeliveriesFilter filter = new DeliveriesFilter(new String[]{"alice", "bob"}, new String[]{"Новости"},
        new DeliveryStatus[]{DeliveryStatus.Active, DeliveryStatus.Finished}, "01.01.2026 00:00:00", "02.01.2026 00:00:00",
        "03.01.2026 00:00:00", "04.01.2026 00:00:00", "05.01.2026 00:00:00", "06.01.2026 00:00:00");
    GetDeliveriesList request = new GetDeliveriesList(0, filter, new DeliveryFields[]{DeliveryFields.Name, DeliveryFields.CreationDate});
    // Takes the next number from the counter shared by all PDUs, so the value depends on what ran
    // before; it is compared after decoding, not hardcoded.
    int seq = request.assignSeqNum();

    GetDeliveriesList decoded = (GetDeliveriesList) decode(encode(request));

    assertEquals(seq, decoded.getSeqNum());
    DeliveriesFilter f = decoded.getFilter();
    assertArrayEquals(new String[]{"alice", "bob"}, f.getUserIdFilter());
    assertArrayEquals(new String[]{"Новости"}, f.getNameFilter());
    assertArrayEquals(new DeliveryStatus[]{DeliveryStatus.Active, DeliveryStatus.Finished}, f.getStatusFilter());
    assertEquals("01.01.2026 00:00:00", f.getStartDateFrom());
    assertEquals("06.01.2026 00:00:00", f.getCreationDateTo());
    assertArrayEquals(new DeliveryFields[]{DeliveryFields.Name, DeliveryFields.CreationDate}, decoded.getResultFields());
    assertEquals(request.toString(), decoded.toString());
  }

  @Test
  public void responseWithArrayOfRecordsRoundTrips() throws IOException {
    // An id above the int range checks that longs are written as eight bytes.
    MessageInfo first = new MessageInfo(5000000000L, DeliveryMessageState.Retry, "01.01.2026 10:00:00", "+79130000001", "hi", 0, "u1");
    // Only id and state are set, to check that unset optional fields stay unset after decoding.
    MessageInfo second = new MessageInfo();
    second.setId(7);
    second.setState(DeliveryMessageState.Killed);
    GetNextMessagesPackResp response = new GetNextMessagesPackResp(77, true, new MessageInfo[]{first, second});

    byte[] frame = encode(response);
    GetNextMessagesPackResp decoded = (GetNextMessagesPackResp) decode(frame);

    assertEquals(77, decoded.getSeqNum());
    assertTrue(decoded.getMoreMessages());
    MessageInfo[] info = decoded.getInfo();
    assertEquals(2, info.length);
    assertEquals(5000000000L, info[0].getId());
    assertEquals(DeliveryMessageState.Retry, info[0].getState());
    assertEquals("+79130000001", info[0].getAbonent());
    assertEquals(7, info[1].getId());
    assertEquals(DeliveryMessageState.Killed, info[1].getState());
    assertFalse(info[1].hasText());
    // Unset fields are left out of the debug text, so only id and state print.
    assertEquals("MessageInfo:id=7;state=Killed;", info[1].toString());
  }

  private static int counter;

  private static Object sample(Class<?> type) throws Exception {
    counter++;
    if (type == int.class) return counter;
    // Sets bit 40, so the value cannot fit in an int, and a long cut to 32 bits would be caught.
    if (type == long.class) return 1L << 40 | counter;
    if (type == short.class) return (short) counter;
    if (type == boolean.class) return counter % 2 == 0;
    if (type == String.class) return "v" + counter;
    // Enum constants rotate with the shared counter, so neighbouring fields tend to get different
    // constants.
    if (type.isEnum()) return type.getEnumConstants()[counter % type.getEnumConstants().length];
    if (type.isArray()) {
      Object array = Array.newInstance(type.getComponentType(), 2);
      Array.set(array, 0, sample(type.getComponentType()));
      Array.set(array, 1, sample(type.getComponentType()));
      return array;
    }
    // Any other type is treated as a record class with a public no-arg constructor and filled by
    // the same rules.
    Object record = type.newInstance();
    fill(record);
    return record;
  }

  private static void fill(Object target) throws Exception {
    for (Method m : target.getClass().getMethods()) {
      // setConnection is skipped because Connection is an interface, which sample could not
      // instantiate.
      if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !m.getName().equals("setConnection")) {
        m.invoke(target, sample(m.getParameterTypes()[0]));
      }
    }
  }

  @Test
  public void everyTaggedPduRoundTripsWithAllFieldsSet() throws Exception {
    for (DcpClientTag tag : DcpClientTag.values()) {
      PDU pdu = tag.createPdu();
      fill(pdu);
      assertEquals(tag.name(), tag.getValue(), pdu.getTag());
      PDU decoded = decode(encode(pdu));
      assertSame(pdu.getClass(), decoded.getClass());
      assertEquals(pdu.toString(), decoded.toString());
      for (Method m : pdu.getClass().getMethods()) {
        // Only getters that declare exceptions are compared, such as field getters that throw
        // AccessToUndefinedFieldException when unset.
        if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && m.getExceptionTypes().length > 0) {
          // Wrapping each value in an array lets deepToString compare array fields by content.
          assertEquals(tag + "." + m.getName(), Arrays.deepToString(new Object[]{m.invoke(pdu)}),
              Arrays.deepToString(new Object[]{m.invoke(decoded)}));
        }
      }
    }
  }

  @Test
  public void malformedInputIsRefused() throws IOException {
    byte[] ok = encode(new CountDeliveriesNextResp(3, false, 9));

    byte[] unknownMessage = ok.clone();
    // Overwrites a header byte so the frame names no message type that decodeMessage knows.
    unknownMessage[7] = 99;
    try {
      decode(unknownMessage);
      fail();
    } catch (InvalidMessageTypeException expected) {
    }

    byte[] unknownField = ok.clone();
    // Puts 9 where a field tag is read; the response has no field 9, so the decoder's unknown-tag
    // error is expected.
    unknownField[13] = 9;
    try {
      decode(unknownField);
      fail();
    } catch (IOException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().startsWith("unknown tagId: 9"));
    }

    byte[] cut = Arrays.copyOf(ok, ok.length - 3);
    try {
      // Skips the length prefix by hand, because the helper's length check would fail first on a
      // cut frame.
      DcpClient.decodeMessage(new BufferReader(Arrays.copyOfRange(cut, 4, cut.length)));
      fail();
    } catch (EOFException expected) {
    }

    GetDeliveryHistoryResp history = new GetDeliveryHistoryResp();
    history.setHistory(new DeliveryHistoryItem[]{new DeliveryHistoryItem(DeliveryStatus.Paused, "d")});
    byte[] badEnum = encode(history);
    // The sum is 24; the assert before the write proves that this byte holds the Paused code, so a
    // change in layout fails here instead of corrupting some other byte.
    int at = 4 + 4 + 4 + 2 + 4 + 2 + 4;
    assertEquals(DeliveryStatus.Paused.getValue(), badEnum[at]);
    badEnum[at] = 9;
    try {
      decode(badEnum);
      fail();
    } catch (InvalidEnumValueException expected) {
    }
  }

  @Test
  public void unsetFieldsAreRefusedAndNotPrinted() throws IOException {
    CountDeliveriesNextResp resp = new CountDeliveriesNextResp();
    resp.setSeqNum(4);
    resp.setMoreDeliveries(true);
    assertEquals("CountDeliveriesNextResp:seqNum=4;moreDeliveries=true;", resp.toString());
    try {
      resp.getCount();
      fail();
    } catch (AccessToUndefinedFieldException expected) {
    }
    try {
      // Encoding with a mandatory field unset throws, and the message names that field.
      encode(resp);
      fail();
    } catch (MissingMandatoryFieldException expected) {
      assertTrue(expected.getMessage().contains("count"));
    }
  }
}
