package norveTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import foundation.SoundUtils;

import javax.sound.midi.InvalidMidiDataException;

import org.junit.Test;

/**
 * File - Run Midi Files, played into the stand-in sound device (stubs/asound.conf).
 */
public class PlaybackTest extends WindowTestBase {

	@Test
	public void runMidiPlaysEachFileForOneStepAndReportsCompletion() throws Exception {
		d.addFile(data("one.txt", "Label\tNote\tChannel\na\t60\t1\nb\t64\t2\n"), "Tab");
		d.addFile(data("two.txt", "Label Note Bend Instrument\nc 67 9000 5\n"), "Space");
		long start = System.currentTimeMillis();
		d.run("Run Midi");
		d.awaitReport();
		assertEquals(0, d.errors.size());
		assertEquals("[Midi Playback Completed]", d.messages.toString());
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}

	@Test
	public void runMidiStopsWithOneErrorOnAChannelAboveTheSynthesizers() throws Exception {
		d.addFile(data("one.txt", "Label,Channel\na,17\n"), "Comma");
		d.addFile(data("two.txt", "Label,Note\nb,60\n"), "Comma");
		d.run("Run Midi");
		d.awaitReport();
		assertEquals(0, d.messages.size());
		assertEquals(1, d.errors.size());
		assertTrue(d.errors.get(0), d.errors.get(0).contains("Channel 17"));
	}

	@Test
	public void soundUtilsRejectsABendOrAnInstrumentOutOfRange() throws Exception {
		SoundUtils su = new SoundUtils();
		int[][] bad = { {-1, 0}, {16384, 0}, {8192, -1}, {8192, su.getInstrumentCount()} };
		for (int[] b : bad) {
			try {
				su.playNote(0, 60, b[0], 90, b[1]);
				fail("bend " + b[0] + ", instrument " + b[1]);
			} catch (InvalidMidiDataException e) {
				// rejected
			}
		}
		su.playNote(0, 60, 16383, 90, su.getInstrumentCount() - 1);
		su.close();
	}
}
