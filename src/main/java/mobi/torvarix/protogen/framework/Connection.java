package mobi.torvarix.protogen.framework;

/**
 * The link a PDU came from or goes to.
 */
public interface Connection {
}
