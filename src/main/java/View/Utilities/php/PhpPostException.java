/*
 * Checked exception through which the upload methods report a failure, carrying the underlying
 * exception's message.
 */
package View.Utilities.php;

public class PhpPostException extends Exception {

	public PhpPostException() {
		super();
	}

	public PhpPostException(String message) {
		super(message);
	}

	public PhpPostException(Throwable cause) {
		super(cause);
	}

	public PhpPostException(String message, Throwable cause) {
		super(message, cause);
	}

}
