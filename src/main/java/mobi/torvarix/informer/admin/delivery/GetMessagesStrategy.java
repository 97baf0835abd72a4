/*
 * Package-private contract for counting the messages that match a filter over a DcpConnection, or
 * streaming them one by one to a Visitor.
 */
package mobi.torvarix.informer.admin.delivery;

import mobi.torvarix.informer.admin.AdminException;

interface GetMessagesStrategy {
  
  void getMessages(DcpConnection dcp, MessageFilter filter, int expectingTotal, Visitor<Message> visitor)
      throws AdminException;

  int countMessages(DcpConnection dcpConnection, MessageFilter filter) throws AdminException;

}
