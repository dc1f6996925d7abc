package norveTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

import org.junit.Test;

/**
 * The rules that turn delimited rows into notes.
 */
public class SoundTimeTest {

	private static SoundTime rows(String[]... rows) throws Exception {
		return new SoundTime(new ArrayList<String[]>(Arrays.asList(rows)));
	}

	@Test
	public void headerNamesMatchInThreeSpellingsAndOtherColumnsAreIgnored() throws Exception {
		SoundTime st = rows(
				new String[] {"label", "NOTE", "Bend", "velocity", "Extra", "INSTRUMENT", "channel"},
				new String[] {"a", "70", "100", "80", "anything", "3", "4"});
		assertEquals(Arrays.asList("a", 70, 100, 3, 80, 4), Arrays.asList(st.toObjects()[0]));
		assertEquals(4, st.getMaxChannel());
	}

	@Test
	public void valuesOutOfRangeAndAnEmptyLabelAreRejected() throws Exception {
		String[][] bad = { {"Note", "128"}, {"Note", "-1"}, {"Velocity", "128"}, {"Bend", "16384"},
				{"Bend", "-1"}, {"Channel", "0"}, {"Label", ""} };
		for (String[] b : bad) {
			try {
				rows(new String[] {b[0]}, new String[] {b[1]});
				fail(b[0] + " " + b[1]);
			} catch (Exception e) {
				if (b[0].equals("Bend")) assertEquals("Invalid Bend : Must be between 0 and 16383.", e.getMessage());
			}
		}
		assertEquals(16383, rows(new String[] {"Bend"}, new String[] {"16383"}).getNodes().get(0).getBend());
	}

	@Test
	public void fileSequencePlacesTheFileInItsSlot() throws Exception {
		Sequence seq = new Sequence(Sequence.PPQ, 16);
		seq.createTrack();
		seq.createTrack();
		// Delay 500 with 64 ticks a step: file 2 runs from tick 64 to tick 96.
		rows(new String[] {"Label"}, new String[] {"a"}, new String[] {"b"}).FileSequence(seq, 2, 64, 500);
		for (Track t : seq.getTracks()) {
			assertEquals(64, t.get(0).getTick());
			assertEquals(64, t.get(1).getTick());
			assertEquals(96, t.get(2).getTick());
		}
	}
}
