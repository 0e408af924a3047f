/*
 * Runs on its own thread before the main window. It first creates the ProgramProperties and
 * LocationTransform singletons so their loading happens here. It reports progress to the start
 * interface along the way, then calls endofThread.
 */
package Model.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Run.MainEasyStartInterface;

/**
 * Lädt vor dem Hauptfenster die Einstellungen und die Sprache und meldet jeden Schritt an den
 * Startbildschirm.
 */
public class ProgramLoaderEasy extends Thread {

    private MainEasyStartInterface startInterface;

    public ProgramLoaderEasy(MainEasyStartInterface startInterface) {
        this.startInterface = startInterface;
    }

    @Override
    public void run() {
        // Two loading steps follow: settings, then language.
        startInterface.setSteps(2);
        // Creating the singleton reads the settings file on this thread.
        ProgramProperties.getInstance();
        startInterface.setLoadingState(1);
        LocationTransform.getInstance();
        startInterface.setLoadingState(1);
        try {
            // endofThread may throw InterruptedException, which is logged rather than rethrown.
            startInterface.endofThread();
        } catch (InterruptedException ex) {
            ProgramProperties.getInstance().loggException("ProgramLoaderEasy run Methode", ex);
        }
    }
}
