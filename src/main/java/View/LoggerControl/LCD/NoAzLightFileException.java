package View.LoggerControl.LCD;

/**
 * Die Datei ist keine AZA-Light-Datei.
 */
public class NoAzLightFileException extends Exception {

    public NoAzLightFileException(String message) {
        super(message);
    }
}
