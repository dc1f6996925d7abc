/*
 * Drives the NetTunes window through its commands and checks the tables, files and reports that
 * result. Each test adds rows to the file list, selects rows through select, runs or presses a
 * command, and answers the prompts it raises with answer. It then compares the file list through
 * rows, the review table, the saved MIDI tracks through notes, or the collected messages and
 * errors.
 */
package norveTec;

import static norveTec.RecordingDisplay.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The jobs of the NetTunes window, pressed as the menu and buttons press them.
 */
public class DisplayTest extends WindowTestBase {

	private void select(int row) throws Exception {
		// The selection is made on the Swing event thread, and invokeAndWait returns only once it
		// is set, so the command that follows sees it.
		SwingUtilities.invokeAndWait(() -> d.table(0).setRowSelectionInterval(row, row));
	}

	private static List<String> rows(JTable t) {
		List<String> rows = new ArrayList<String>();
		// Only the file name is kept, not its folder, along with the delimiter column, so the
		// lists compare the same wherever the files sit.
		for (int i = 0; i < t.getRowCount(); i++) rows.add(new File((String) t.getValueAt(i, 0)).getName() + " " + t.getValueAt(i, 1));
		return rows;
	}

	@Test
	public void reviewShowsEachRowWithDefaultsAndCloseReturnsToTheList() throws Exception {
		// The blank line between the two data rows must not become a row, so the review below
		// holds two rows.
		d.addFile(data("a.csv", "Label,Note,Velocity\na,62,90\n\nb,64,100\n"), "Comma");
		select(0);
		d.run("Review File");
		JTable review = d.table(1);
		assertTrue(review.isShowing());
		assertFalse(d.table(0).isShowing());
		assertEquals(2, review.getRowCount());
		for (int c = 0; c < 6; c++) {
			// Note and Velocity come from the file; the other three columns show 8192, 0 and 1,
			// values the file does not set.
			assertEquals(Arrays.asList("a", 62, 8192, 0, 90, 1).get(c), review.getValueAt(0, c));
			assertEquals(Arrays.asList("b", 64, 8192, 0, 100, 1).get(c), review.getValueAt(1, c));
		}
		d.run("Close Review");
		// Closing the review empties its table and shows the file list again.
		assertEquals(0, review.getRowCount());
		assertTrue(d.table(0).isShowing());
	}

	@Test
	public void reviewOfAnUnreadableFileAnEmptyLabelOrABadValueShowsCannotLoad() throws Exception {
		// Three rows that fail in different ways: a file that does not exist, a row with an empty
		// label, and a note of 200, above 127.
		d.addFile(new File(tmp.getRoot(), "missing.txt"), "Tab");
		d.addFile(data("e.txt", "Label|Note\n|61\n"), "Pipe");
		d.addFile(data("badnote.csv", "Label,Note\nq,200\n"), "Comma");
		select(0);
		d.press("Review File");
		String missing = answer(null);
		assertTrue(missing, missing.startsWith("I cannot load " + new File(tmp.getRoot(), "missing.txt")));
		d.run("Close Review");
		select(1);
		d.press("Review File");
		assertTrue(answer(null).endsWith("Label cannot be empty."));
		d.run("Close Review");
		select(2);
		d.press("Review File");
		String bad = answer(null);
		assertTrue(bad, bad.startsWith("I cannot load ") && bad.endsWith("Invalid Note : Must be between 0 and 127."));
	}

	@Test
	public void savedDefinitionsLoadBackInOrder() throws Exception {
		// Files are listed in the order c, a, b, which is not alphabetical, so the check after
		// loading shows the list order itself coming back. saveDefFile writes in the Hashtable's
		// own enumeration order, and the lines at 904 start with a number ahead of path and
		// delimiter.
		d.addFile(new File("c.txt"), "Tab");
		d.addFile(new File("a.txt"), "Pipe");
		d.addFile(new File("b.txt"), "Space");
		List<String> saved = rows(d.table(0));
		File defs = new File(tmp.getRoot(), "list.def");
		d.press("Save Def");
		answer(defs);
		d.run("Clear Def");
		assertEquals(0, d.table(0).getRowCount());
		d.press("Load Def");
		answer(defs);
		d.idle();
		assertEquals(saved, rows(d.table(0)));
	}

	@Test
	public void loadDefinitionsRejectsAnUnknownDelimiterOrARowOfOtherThanTwoValues() throws Exception {
		d.press("Load Def");
		// This line has the two values after its key, but Semicolon is not one of the accepted
		// delimiters.
		answer(data("semi.def", "0\ta.txt\tSemicolon\n"));
		assertTrue(answer(null).endsWith("Delemiter must be Comma, Tab, Space or Pipe."));
		d.press("Load Def");
		// Here the key is followed by three values, a.txt, Tab and x, one more than a row may
		// hold.
		answer(data("three.def", "0\ta.txt\tTab\tx\n"));
		assertTrue(answer(null).endsWith("All rows must contain two elements of data."));
	}

	@Test
	public void createMidiGivesEachFileItsSlotOnSharedTracks() throws Exception {
		// one.csv has three rows and two.csv has one, so the output needs three tracks.
		d.addFile(data("one.csv", "Label,Note\na,60\nb,62\nc,64\n"), "Comma");
		d.addFile(data("two.csv", "Label,Note\nx,70\n"), "Comma");
		File out = new File(tmp.getRoot(), "out.mid");
		d.press("Create Midi");
		answer(out);
		answer("500");
		d.awaitReport();
		assertEquals(Arrays.asList(out.getAbsolutePath() + " Midi File Creation Completed"), d.messages);
		assertEquals(0, d.errors.size());
		Track[] tracks = MidiSystem.getSequence(out).getTracks();
		assertEquals(3, tracks.length);
		// 500 ms is half of 64 ticks a file: one.csv from 0 to 32, two.csv from 32 to 64.
		assertEquals("on 60 @0, off 60 @32, on 70 @32, off 70 @64", notes(tracks[0]));
		assertEquals("on 62 @0, off 62 @32", notes(tracks[1]));
	}

	/**
	 * Lists note-on and note-off events as key and tick, skipping events that are not
	 * ShortMessages, such as meta events.
	 */
	private static String notes(Track t) {
		List<String> s = new ArrayList<String>();
		for (int i = 0; i < t.size(); i++) {
			MidiEvent e = t.get(i);
			if (!(e.getMessage() instanceof ShortMessage)) continue;
			ShortMessage m = (ShortMessage) e.getMessage();
			if (m.getCommand() == ShortMessage.NOTE_ON) s.add("on " + m.getData1() + " @" + e.getTick());
			if (m.getCommand() == ShortMessage.NOTE_OFF) s.add("off " + m.getData1() + " @" + e.getTick());
		}
		return String.join(", ", s);
	}

	@Test
	public void createMidiEndsWithOneErrorWhenAFileCannotLoad() throws Exception {
		d.addFile(data("one.csv", "Label,Note\na,60\n"), "Comma");
		d.addFile(new File(tmp.getRoot(), "missing.csv"), "Comma");
		File out = new File(tmp.getRoot(), "out.mid");
		d.press("Create Midi");
		answer(out);
		answer("1000");
		d.awaitReport();
		assertEquals(1, d.errors.size());
		assertTrue(d.errors.get(0).startsWith("Unable to load file " + new File(tmp.getRoot(), "missing.csv")));
		assertEquals(0, d.messages.size());
		// The out.mid file must not be written when any input fails to load, even though one.csv
		// loads.
		assertFalse(out.exists());
	}

	@Test
	public void createMidiNamesTheFileItCannotSequence() throws Exception {
		// Instrument 128 lies outside the MIDI program range 0 to 127; the error must name the
		// file by its absolute path.
		File bad = data("bad.csv", "Label,Instrument\na,128\n");
		d.addFile(bad, "Comma");
		d.press("Create Midi");
		answer(new File(tmp.getRoot(), "out.mid"));
		answer("1000");
		d.awaitReport();
		assertEquals(1, d.errors.size());
		assertTrue(d.errors.get(0).startsWith("Cannot Create Sequence for " + bad.getAbsolutePath() + " : "));
	}

	@Test
	public void listCommandsAddMoveRemoveAndClear() throws Exception {
		// Add Files is answered with a file and then the delimiter name.
		d.press("Add Files");
		answer(new File(tmp.getRoot(), "a.txt"));
		answer("Pipe");
		d.idle();
		d.addFile(new File("b.txt"), "Tab");
		d.addFile(new File("c.txt"), "Comma");
		assertEquals(Arrays.asList("a.txt Pipe", "b.txt Tab", "c.txt Comma"), rows(d.table(0)));
		select(2);
		// Move Up on the last row swaps it with the row above; Move Down on row 0 then swaps rows
		// 0 and 1.
		d.run("Move Up");
		assertEquals(Arrays.asList("a.txt Pipe", "c.txt Comma", "b.txt Tab"), rows(d.table(0)));
		select(0);
		d.run("Move Down");
		assertEquals(Arrays.asList("c.txt Comma", "a.txt Pipe", "b.txt Tab"), rows(d.table(0)));
		select(1);
		d.run("Remove Files");
		assertEquals(Arrays.asList("c.txt Comma", "b.txt Tab"), rows(d.table(0)));
		d.run("Clear Files");
		assertEquals(0, d.table(0).getRowCount());
		d.addFile(new File("b.txt"), "Tab");
		// Clear Def also empties the file list.
		d.run("Clear Def");
		assertEquals(0, d.table(0).getRowCount());
		d.press("Help-About");
		assertTrue(answer(null).startsWith("NetTunes 1.0 is an application for the intonation of data."));
	}
}
