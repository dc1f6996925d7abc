package norveTec;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Opens a RecordingDisplay for each test and writes its data files in a folder of its own.
 */
public abstract class WindowTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected RecordingDisplay d;

	@Before
	public void open() throws Exception { d = RecordingDisplay.open(); }

	@After
	public void close() throws Exception { SwingUtilities.invokeAndWait(() -> d.dispose()); }

	protected File data(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}
}
