package View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the windows a job opens. Modal ones block the thread that shows them, so tests start such
 * jobs with invokeLater, wait here for the window and close it themselves.
 */
public final class Dialogs {

    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        return type.cast(await(type.getSimpleName(), type::isInstance));
    }

    /** Waits for a shown message (JOptionPane), also while other dialogs are open. */
    public static JOptionPane awaitMessage() throws InterruptedException {
        return find(await("message", w -> !find(w, JOptionPane.class).isEmpty()), JOptionPane.class).get(0);
    }

    private static Window await(String what, Predicate<Window> which) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && which.test(w)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + what + " shown");
    }

    public static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    public static void close(Window window) throws Exception {
        SwingUtilities.invokeAndWait(window::dispose);
    }
}
