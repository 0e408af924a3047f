/*
 * Callback that ColorChancheEventMulticaster calls synchronously for each fired color event.
 */
package Model.Events.District;

/**
 * Empfänger von Farbänderungs-Ereignissen.
 */
public interface ColorChancheEventListener {

    void handelColorChancheEvent(ColorChancheEvent colorEvent);
}
