package norveTec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The NetTunes window with showMessage and showError recorded instead of shown, and helpers that
 * press its commands and answer the dialogs they open. Needs a display (xvfb-run).
 */
@SuppressWarnings("serial")
public class RecordingDisplay extends Display {

	public final List<String> messages = new ArrayList<String>();
	public final List<String> errors = new ArrayList<String>();

	public static RecordingDisplay open() throws Exception {
		final RecordingDisplay[] d = new RecordingDisplay[1];
		SwingUtilities.invokeAndWait(() -> d[0] = new RecordingDisplay());
		return d[0];
	}

	@Override
	public synchronized void showMessage(String message) { messages.add(message); }

	@Override
	public synchronized void showError(String message) { errors.add(message); }

	/** The file list; the review table is the second JTable of the window. */
	public JTable table(int n) { return find(getContentPane(), JTable.class, n); }

	public void addFile(File f, String delimiter) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((DefaultTableModel) table(0).getModel()).addRow(new Object[] { f.getAbsolutePath(), delimiter }));
	}

	/** Runs a command on the event thread without waiting, since it may open modal dialogs. */
	public void press(String command) {
		SwingUtilities.invokeLater(() -> actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Presses a command that opens no dialog and waits for it. */
	public void run(String command) throws Exception {
		press(command);
		idle();
	}

	/** Waits until the event thread has finished the command pressed last. */
	public void idle() throws Exception { SwingUtilities.invokeAndWait(() -> {}); }

	/**
	 * Waits for the next dialog and answers it: a file chooser with the file, an input prompt with
	 * the value, a message with OK. Returns the dialog's message, or null for a file chooser.
	 */
	public static String answer(final Object value) throws Exception {
		JDialog dialog = null;
		for (int i = 0; dialog == null && i < 200; i++) {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
			if (dialog == null) Thread.sleep(50);
		}
		if (dialog == null) throw new AssertionError("no dialog opened");
		final JDialog d = dialog;
		final String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser fc = find(d, JFileChooser.class, 0);
			if (fc != null) {
				fc.setSelectedFiles(new File[] { (File) value });
				fc.approveSelection();
				return;
			}
			JOptionPane op = find(d, JOptionPane.class, 0);
			text[0] = String.valueOf(op.getMessage());
			if (value != null) op.setInputValue(value);
			op.setValue(JOptionPane.OK_OPTION);
		});
		return text[0];
	}

	/** Waits until a worker thread has reported through showMessage or showError. */
	public void awaitReport() throws InterruptedException {
		for (int i = 0; i < 600 && messages.size() + errors.size() == 0; i++) Thread.sleep(50);
		Thread.sleep(300);
	}

	private static <T> T find(Container c, Class<T> type, int n) {
		List<T> found = new ArrayList<T>();
		collect(c, type, found);
		return found.size() > n ? found.get(n) : null;
	}

	private static <T> void collect(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) collect((Container) k, type, found);
		}
	}
}
