package ModbusInterface;

/**
 * The transaction did not complete: I/O error, timeout, bad LRC or a malformed reply.
 */
public class ModbusTransportException extends Exception {

	public ModbusTransportException(String message) {
		super(message);
	}

	public ModbusTransportException(Throwable cause) {
		super(cause);
	}
}
