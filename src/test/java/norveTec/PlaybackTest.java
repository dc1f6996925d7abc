/*
 * Tests the Run Midi command and SoundUtils against a sound device. The command tests time the
 * whole run and count the messages and errors it reports. The SoundUtils tests check the accepted
 * ranges of bend and instrument, and check that a soundbank file given to the constructor supplies
 * the instruments, reading SoundUtils' private fields through field.
 */
package norveTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import foundation.SoundUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * File - Run Midi Files, played into the stand-in sound device (stubs/asound.conf).
 */
public class PlaybackTest extends WindowTestBase {

	@Test
	public void runMidiPlaysEachFileForOneStepAndReportsCompletion() throws Exception {
		d.addFile(data("one.txt", "Label\tNote\tChannel\na\t60\t1\nb\t64\t2\n"), "Tab");
		// Space-delimited, with a bend of 9000 and instrument 5, so the second step also plays a
		// non-default pitch bend and program.
		d.addFile(data("two.txt", "Label Note Bend Instrument\nc 67 9000 5\n"), "Space");
		long start = System.currentTimeMillis();
		d.run("Run Midi");
		d.awaitReport();
		assertEquals(0, d.errors.size());
		assertEquals("[Midi Playback Completed]", d.messages.toString());
		// Each file sounds for 1000 ms before its notes are cleared, so two files take at least
		// 2000 ms.
		assertTrue(System.currentTimeMillis() - start >= 2000);
	}

	@Test
	public void runMidiStopsWithOneErrorOnAChannelAboveTheSynthesizers() throws Exception {
		// Channel 17 is above the synthesizer's channels, so playback stops at the first file:
		// two.txt never plays and no completion message is sent.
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
		// Bends of -1 and 16384 lie outside the 14-bit range 0 to 16383; instruments of -1 and
		// getInstrumentCount() lie one step past each end of the valid indices.
		int[][] bad = { {-1, 0}, {16384, 0}, {8192, -1}, {8192, su.getInstrumentCount()} };
		for (int[] b : bad) {
			try {
				su.playNote(0, 60, b[0], 90, b[1]);
				fail("bend " + b[0] + ", instrument " + b[1]);
			} catch (InvalidMidiDataException e) {
				// rejected
			}
		}
		// The largest accepted bend and instrument must both play.
		su.playNote(0, 60, 16383, 90, su.getInstrumentCount() - 1);
		su.close();
	}

	@Test
	public void soundUtilsLoadsTheInstrumentOfItsBankIntoTheSynthesizer() throws Exception {
		// A short tone saved as a WAV file reads as a soundbank of one instrument.
		byte[] tone = new byte[8000];
		// 8000 signed 8-bit mono samples at 8000 Hz give one second of sine tone.
		for (int i = 0; i < tone.length; i++) tone[i] = (byte) (100 * Math.sin(i / 5.0));
		File bank = new File(tmp.getRoot(), "tone.wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), new AudioFormat(8000, 8, 1, true, false), tone.length), AudioFileFormat.Type.WAVE, bank);
		SoundUtils su = new SoundUtils(bank.getPath());
		assertEquals(1, su.getInstrumentCount());
		su.playNote(0, 60, 8192, 90, 0);
		// Playing instrument 0 must leave the bank's instrument among those the synthesizer has
		// loaded.
		assertTrue(Arrays.asList(((Synthesizer) field(su, "synth")).getLoadedInstruments()).contains(((Instrument[]) field(su, "instrs"))[0]));
		su.close();
	}

	private static Object field(SoundUtils su, String name) throws Exception {
		// Reads a private field of SoundUtils by name through reflection, with setAccessible
		// lifting the access check.
		Field f = SoundUtils.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(su);
	}
}
