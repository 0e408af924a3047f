/*
 * Callback that LocationEventMulticaster calls synchronously for each location-state event.
 */
package Model.Events.SelectedDistrict;

/**
 * Empfänger der Standort-Ereignisse.
 */
public interface LocationEventListener {

    void calculateLocationState(CalculateLocationStateEvent event);
}
