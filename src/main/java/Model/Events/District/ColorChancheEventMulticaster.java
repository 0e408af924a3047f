/*
 * Lazily created process-wide singleton that fans color events out to registered listeners.
 * getInstance is synchronized, so concurrent first calls still yield a single instance. Dispatch
 * iterates a copy-on-write list, so a listener may add or remove listeners while an event is being
 * fired. Such changes apply from the next fire.
 */
package Model.Events.District;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Verteilt Farbänderungs-Ereignisse an alle angemeldeten Empfänger (Singleton).
 */
public class ColorChancheEventMulticaster {

    private static ColorChancheEventMulticaster instance;

    /**
     * Copy-on-write, so iteration in fireColorChancheEvent never throws
     * ConcurrentModificationException.
     */
    private List<ColorChancheEventListener> listeners = new CopyOnWriteArrayList<ColorChancheEventListener>();

    public static synchronized ColorChancheEventMulticaster getInstance() {
        if (instance == null) {
            instance = new ColorChancheEventMulticaster();
        }
        return instance;
    }

    /**
     * Duplicates are not filtered; a listener added twice is called twice per event.
     */
    public void add(ColorChancheEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first occurrence of an equal listener.
     */
    public void remove(ColorChancheEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls each listener on the caller's thread in registration order; an exception from one
     * listener stops delivery to the rest.
     */
    public void fireColorChancheEvent(ColorChancheEvent event) {
        for (ColorChancheEventListener listener : listeners) {
            listener.handelColorChancheEvent(event);
        }
    }
}
