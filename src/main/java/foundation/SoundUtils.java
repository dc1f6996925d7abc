/*
 * Holds one MIDI synthesizer, its channels and the instrument list of a soundbank, and plays
 * single notes on those channels. Construction fetches the synthesizer and its channels, then
 * picks the soundbank: the file at SBFile if it loads, otherwise the synthesizer's default. The
 * playNote overloads chain from the most arguments to the fewest. The five-argument form loads and
 * selects an instrument and sets pitch bend, and the four-argument form sets only bend. Both
 * finish through the three-argument form, which clamps its values and sends note-on. Each play
 * opens a closed synthesizer, so open() need not be called first.
 */
package foundation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;

/**
 * Wraps a MIDI synthesizer with the instruments of one soundbank, loaded from SBFile or taken from
 * the synthesizer's default.
 */
public class SoundUtils 
{
	private Synthesizer synth = null;
	private MidiChannel[] channels = null;
	private Soundbank soundbank = null;
	private Instrument[] instrs = null;
	/**
	 * Default soundbank path, replaced by the one-argument constructor before initUtils runs.
	 */
	private String SBFile = "C:\\Program Files\\SampleVendor\\soundbank-mid.gm";
	
	public SoundUtils() 
	throws MidiUnavailableException, InvalidMidiDataException, IOException
	{ initUtils(); }

	public SoundUtils(String bank)
	throws MidiUnavailableException, InvalidMidiDataException, IOException
	{ SBFile = bank; initUtils(); }

	/**
	 * A failure to read the soundbank file is caught rather than thrown, and the synthesizer's
	 * default bank is used instead.
	 */
	private void initUtils() 
	throws MidiUnavailableException, InvalidMidiDataException, IOException
	{
		synth = MidiSystem.getSynthesizer();
		channels = synth.getChannels();

		boolean loaded = true;
		try { soundbank = MidiSystem.getSoundbank(new File(SBFile)); }
		catch ( Exception e ) { loaded = false; }

		// If loading soundbank not successful.
		if ( ! loaded ) soundbank = synth.getDefaultSoundbank();

		instrs = soundbank.getInstruments();
	}

	public int getChannelCount() { return channels.length; }

	public int getInstrumentCount() { return instrs.length; }

	public ArrayList<String> getInstrumentList() 
			throws InvalidMidiDataException, IOException
	{
		ArrayList<String> IList = new ArrayList<String>();
		for ( int i = 0 ; i < instrs.length ; i++ )
		{
			IList.add(instrs[i].getName());
		}
		return IList;
	}

	public void open() throws MidiUnavailableException 
	{ if ( ! synth.isOpen() ) synth.open(); }

	public void close() { if ( synth.isOpen() ) synth.close(); }
	/**
	 * Returns the same value as getChannelCount.
	 */
	public int maxChannels() { return channels.length; }

	public void playNote(int channel, int note, int bend, int velocity, 
			int instrument)
			throws MidiUnavailableException, InvalidMidiDataException, 
					InterruptedException
	{
		if ( synth == null ) throw
				new MidiUnavailableException("Synthesizer is null.");

		if ( soundbank == null ) throw new
				InvalidMidiDataException("Soundbank " + SBFile + " not found.");

		if ( instrs == null ) throw
				new InvalidMidiDataException("No Instruments Available.");

		if ( instrs.length == 0 ) throw
				new InvalidMidiDataException("No Instruments Available.");

		// Pitch bend is the 14-bit MIDI value from 0 to 16383, where 8192 leaves the pitch
		// unchanged; values outside that range are rejected, not clamped.
		if ( bend < 0 || bend > 16383 )
			throw new InvalidMidiDataException(
					"Bend " + bend + " invald (0 <= bend < 16384).");

		// instrument is an index into instrs, not a MIDI program number; the bank and program sent
		// to the channel come from that instrument's patch.
		if ( instrument < 0 || instrument >= instrs.length )
			throw new InvalidMidiDataException(
					"Invalid Instrument ID : " + instrument);

		if ( ! synth.isOpen() ) synth.open();
		// The soundbank's instrument must be loaded into the open synthesizer before its patch
		// can be selected.
		synth.loadInstrument(instrs[instrument]);

		Patch iPatch = instrs[instrument].getPatch();
		channels[channel].programChange(iPatch.getBank(), iPatch.getProgram());
		channels[channel].setPitchBend(bend);

		playNote(channel, note, velocity);
	}

	/**
	 * Velocity comes before bend here, unlike the five-argument form, and the instrument already
	 * selected on the channel is kept.
	 */
	public void playNote(int channel, int note, int velocity, int bend) 
			throws MidiUnavailableException, InvalidMidiDataException,
					InterruptedException
	{
		if ( synth == null ) throw new
				MidiUnavailableException("Synthesizer is null.");

		if ( soundbank == null ) throw new
				InvalidMidiDataException("Soundbank " + SBFile + " not found.");

		if ( instrs == null ) throw new
				InvalidMidiDataException("No Instruments Available.");

		if ( instrs.length == 0 ) throw new
				InvalidMidiDataException("No Instruments Available.");

		if ( bend < 0 || bend > 16383 )
			throw new InvalidMidiDataException(
					"Bend " + bend + " invald (0 <= bend < 16384).");

		channels[channel].setPitchBend(bend);

		playNote(channel, note, velocity);
	}

	public void playNote(int channel, int note, int velocity)
			throws MidiUnavailableException, InterruptedException
	{
		if ( synth == null ) throw 
				new MidiUnavailableException("Synthesizer is null.");

		// Velocity, channel and note are clamped rather than rejected; for example velocity 200
		// becomes 127 and channel -3 becomes channel 0.
		if ( velocity > 127 ) velocity = 127;
		else if ( velocity < 0 ) velocity = 0;

		if ( channel < 0 ) channel = 0;
		else if ( channel >= channels.length ) channel = channels.length - 1;

		if ( note < 0 ) note = 0;
		else if ( note > 127 ) note = 127;

		if ( ! synth.isOpen() ) synth.open();

		channels[channel].noteOn(note, velocity);
	}
	
	/**
	 * Sends all-notes-off on every channel, while the synthesizer stays open.
	 */
	public void clearChannels()
	{
		for ( int i = 0 ; i < channels.length ; i++ )
		{ channels[i].allNotesOff(); }
	}
}
