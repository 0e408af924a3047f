package Model.com.Az;

/**
 * Die Antwort des Empfängers konnte nicht gelesen werden.
 */
public class Aza100ConnectionException extends Exception {

    public Aza100ConnectionException(String message) {
        super(message);
    }
}
