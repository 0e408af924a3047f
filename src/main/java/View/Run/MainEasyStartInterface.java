package View.Run;

/**
 * Startbildschirm, dem der ProgramLoaderEasy seine Schritte meldet.
 */
public interface MainEasyStartInterface {

    void setLoadingState(int state);

    void setSteps(int steps);

    void endofThread() throws InterruptedException;
}
