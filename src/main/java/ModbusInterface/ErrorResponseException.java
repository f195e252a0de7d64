package ModbusInterface;

/**
 * The slave answered with a Modbus exception response (function code with bit 0x80 set).
 */
public class ErrorResponseException extends Exception {

	public ErrorResponseException(int functionCode, int exceptionCode) {
		super("Modbus exception response to function " + functionCode + ": exception code " + exceptionCode);
	}
}
