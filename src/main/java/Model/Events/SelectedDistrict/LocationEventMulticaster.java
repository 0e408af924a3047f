/*
 * Lazily created process-wide singleton that fans location-state events out to registered
 * listeners. It has the same structure as the color multicaster: a synchronized getInstance, and a
 * copy-on-write list so listeners may register or unregister during dispatch.
 */
package Model.Events.SelectedDistrict;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Verteilt Standort-Ereignisse an alle angemeldeten Empfänger (Singleton).
 */
public class LocationEventMulticaster {

    private static LocationEventMulticaster instance;

    /**
     * Iteration works on a snapshot, so changes made during a dispatch affect only later events.
     */
    private List<LocationEventListener> listeners = new CopyOnWriteArrayList<LocationEventListener>();

    public static synchronized LocationEventMulticaster getInstance() {
        if (instance == null) {
            instance = new LocationEventMulticaster();
        }
        return instance;
    }

    /**
     * No duplicate check; adding the same listener twice doubles its calls.
     */
    public void add(LocationEventListener listener) {
        listeners.add(listener);
    }

    public void remove(LocationEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers on the caller's thread in registration order; a throwing listener stops delivery to
     * those after it.
     */
    public void calculateLocationState(CalculateLocationStateEvent event) {
        for (LocationEventListener listener : listeners) {
            listener.calculateLocationState(event);
        }
    }
}
