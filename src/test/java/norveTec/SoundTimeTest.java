/*
 * Tests how SoundTime turns rows into notes: header names matched in any of three letter cases,
 * range checks on each value, and the MIDI events FileSequence writes. The helper rows builds a
 * SoundTime from a header row and data rows. The helper events prints a track's short messages as
 * text, so each expected sequence is a single string.
 */
package norveTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

/**
 * The rules that turn delimited rows into notes.
 */
public class SoundTimeTest {

	/**
	 * The first array is the header row and each later one a data row, wrapped in an ArrayList
	 * rather than the fixed-size Arrays.asList view.
	 */
	private static SoundTime rows(String[]... rows) throws Exception {
		return new SoundTime(new ArrayList<String[]>(Arrays.asList(rows)));
	}

	@Test
	public void headerNamesMatchInThreeSpellingsAndOtherColumnsAreIgnored() throws Exception {
		SoundTime st = rows(
				new String[] {"label", "NOTE", "Bend", "velocity", "Extra", "INSTRUMENT", "channel"},
				new String[] {"a", "70", "100", "80", "anything", "3", "4"});
		// toObjects orders a row as label, note, bend, instrument, velocity, channel whatever the
		// column order, and the Extra column is dropped.
		assertEquals(Arrays.asList("a", 70, 100, 3, 80, 4), Arrays.asList(st.toObjects()[0]));
		assertEquals(4, st.getMaxChannel());
	}

	@Test
	public void valuesOutOfRangeAndAnEmptyLabelAreRejected() throws Exception {
		// Each pair is a one-column header and a value just outside its allowed range; only Bend's
		// message text is checked.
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
		// 16383, the largest 14-bit value, is still accepted.
		assertEquals(16383, rows(new String[] {"Bend"}, new String[] {"16383"}).getNodes().get(0).getBend());
	}

	@Test
	public void fileSequencePlacesTheFileInItsSlotOnTheChannelOfEachRow() throws Exception {
		Sequence seq = new Sequence(Sequence.PPQ, 16);
		seq.createTrack();
		seq.createTrack();
		// Delay 500 with 64 ticks a step: file 2 runs from tick 64 to tick 96.
		rows(new String[] {"Label", "Bend", "Instrument", "Channel"}, new String[] {"a", "8192", "0", "1"},
				new String[] {"b", "9000", "5", "3"}).FileSequence(seq, 2, 64, 500);
		// Program change 192, pitch bend 224 (9000 = 70 * 128 + 40), note on 144, note off 128.
		assertEquals("192/0 0 @64, 224/0 0 64 @64, 144/0 60 65 @64, 128/0 60 65 @96", events(seq.getTracks()[0]));
		// Channel 3 shows as 2 because getChannel counts from zero, and bend 9000 splits into low
		// byte 40 and high byte 70.
		assertEquals("192/2 5 @64, 224/2 40 70 @64, 144/2 60 65 @64, 128/2 60 65 @96", events(seq.getTracks()[1]));
	}

	private static String events(Track t) {
		List<String> s = new ArrayList<String>();
		for (int i = 0; i < t.size(); i++) {
			if (!(t.get(i).getMessage() instanceof ShortMessage)) continue;
			ShortMessage m = (ShortMessage) t.get(i).getMessage();
			// Program change carries one data byte, the others two, so data2 is printed only when
			// the message is longer than two bytes.
			s.add(m.getCommand() + "/" + m.getChannel() + " " + m.getData1() + (m.getLength() > 2 ? " " + m.getData2() : "") + " @" + t.get(i).getTick());
		}
		return String.join(", ", s);
	}
}
