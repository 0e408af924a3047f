package Model.com;

/**
 * Der Empfänger hat nicht rechtzeitig geantwortet.
 */
public class TimeoutException extends Exception {

    public TimeoutException(String message) {
        super(message);
    }
}
