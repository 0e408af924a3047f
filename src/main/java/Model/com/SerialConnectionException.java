package Model.com;

/**
 * Fehler beim Öffnen oder Benutzen der seriellen Schnittstelle.
 */
public class SerialConnectionException extends Exception {

    public SerialConnectionException(String message) {
        super(message);
    }
}
