package Model.com.Az.Event;

/**
 * Statusleiste, die den Fortschritt des Lesens anzeigt.
 */
public interface StatebarEventInterface {

    void readingStateEvent(ReadingStateEvent event);
}
