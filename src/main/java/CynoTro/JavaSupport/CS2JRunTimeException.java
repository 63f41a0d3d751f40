package CynoTro.JavaSupport;

/**
 * Thrown where the conversion runtime meets a case it does not support.
 */
public class CS2JRunTimeException extends Exception {

	public CS2JRunTimeException(String message) {
		super(message);
	}
}
