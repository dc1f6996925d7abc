/*
 * Background thread that turns a list of delimited text files into one MIDI file. The constructor
 * stores the inputs and creates an empty sequence at 16 ticks per quarter note. It also starts a
 * progress-bar thread and hides the display. run() first calls init once to read every file into a
 * SoundTime and create as many tracks as the largest one needs. It then sequences one file per
 * loop pass, with cFile as the index, and finally saves the sequence to OFile; an error is shown
 * on the re-shown display and ends the thread.
 */
package norveTec;

import foundation.FileUtils;
import foundation.ProgressBar;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Sequence;

public class CThread extends Thread
{
	/**
	 * Sequence resolution in ticks per quarter note, passed to the PPQ sequence below.
	 */
	private final int TicksPerPPQ = 16;
	
	private ProgressBar pbw = null;
	private Display DISPLAY = null;
	
	/**
	 * Files and TFiles share indexes: entry i of Files is built from entry i of TFiles, whose
	 * element 0 is the path and element 1 the delimiter name.
	 */
	private ArrayList<SoundTime> Files = new ArrayList<SoundTime>();
	private ArrayList<String[]> TFiles = new ArrayList<String[]>();
	private FileUtils FU = new FileUtils ();
	
	private Sequence sequence = null;
	
	private int cFile = 0, maxTracks = 0;
	private boolean run = false, isInit = false;
	private String OFile = "";
	private long Delay = 0;
	
	public CThread (Display d, ArrayList<String[]> files, Color bg, Color fg,
			String title, String ofile, long delay)
	{
		// Returning here leaves run false, so a started thread's run() ends at once.
		if ( files.isEmpty() )
		{
			d.showError("No files specified for intonation.");
			interrupt ();
			return;
		}
		
		try
		{
			DISPLAY = d;
			TFiles = files;
			OFile = ofile;
			Delay = delay;
		}
		catch ( Exception e )
		{
			DISPLAY.setVisible(true);
			d.showError("Unable to initialize Sound Utilities:\n\n" + 
					e.getMessage());
			interrupt ();
			return;
		}
		
		try { sequence = new Sequence (Sequence.PPQ, TicksPerPPQ); }
		catch ( InvalidMidiDataException e )
		{
			DISPLAY.setVisible(true);
			d.showError("Unable to initialize Synthesizer:\n\n" + e.getMessage());
			interrupt ();
			return;
		}
		
		pbw = new ProgressBar (bg, fg, title + " MIDI File Processing", 
				500, 80);
		pbw.init();
		
		Thread pt = new Thread (pbw);
		// The progress bar runs on its own thread at priority 2, above this thread's priority 1
		// set below.
		pt.setPriority(2);
		pt.start();
		
		DISPLAY.setVisible(false);
		
		setPriority (1);
		run = true;
	}
	
	public void run ()
	{
		// This loop exits through a return, after the file is saved or when an error is shown, or
		// at once when the constructor stopped before setting run.
		while ( run )
		{
			if ( run )
			{
				if ( ! isInit )
				{
					// run is false while a step is under way and set back to true only after the
					// step succeeds, so a failed step leaves the loop stopped.
					run = false;
					init ();
					// A failed init has shown its error already.
					if ( ! isInit ) return;
					run = true;
				}
				
				if ( cFile < Files.size () && run )
				{
					run = false;
					
					SoundTime st = Files.get(cFile);
					String[] file = TFiles.get(cFile);
					
					pbw.setMessage("Sequencing " + file[0]);
					
					// Adds this file's events to the shared sequence, passing its index cFile and
					// the delay given to the constructor.
					try { st.FileSequence(sequence, cFile, 64, Delay); }
					catch (Exception e)
					{
						DISPLAY.setVisible(true);
						pbw.end();
						DISPLAY.showError(
								"Cannot Create Sequence for " + file[0] + " : " +
										e.getMessage());
						interrupt ();
						return;
					}
					
					cFile++;
					run = true;
				}
				else if ( cFile >= Files.size () )
				{
					// Every file is sequenced at this point; the shared FileUtils, last pointed at
					// an input file, is pointed at the output before saving.
					FU.setFileName(OFile);
					
					try { FU.saveMidiFile(sequence); }
					catch (Exception e)
					{
						DISPLAY.setVisible(true);
						pbw.end();
						DISPLAY.showError("Cannot Create " + OFile + " : " +
								e.getMessage());
						interrupt ();
						return;
					}
					
					DISPLAY.setVisible(true);
					pbw.end();
					DISPLAY.showMessage(OFile + " Midi File Creation Completed");
					interrupt ();
					return;
				}
			}
		}
	}
	
	private void init ()
	{
		for ( int i = 0 ; i < TFiles.size () ; i++ )
		{
			String[] file = TFiles.get(i);
			FU.setFileName(file[0]);
			
			pbw.setMessage("Reading File " + file[0] + " with " +
					file[1] + " delimitation.");
			
			try
			{
				// The delimiter name is replaced in place by its character, and since TFiles is
				// the caller's list, the caller's arrays change too.
				file[1] = delimiter (file[1]);
				ArrayList<String[]> atts = FU.loadAttributes(file[1]);
				SoundTime st = new SoundTime (atts);
				Files.add(st);
				// maxTracks ends as the largest SoundTime size; for example sizes 3 and 5 give 5
				// tracks, shared by all files.
				if ( st.size() > maxTracks ) maxTracks = st.size();
			}
			catch ( Exception e )
			{
				pbw.end();
				DISPLAY.setVisible(true);
				DISPLAY.showError("Unable to load file " + file[0] + ":\n\n" +
						e.getMessage());
				interrupt ();
				return;
			}
		}
		
		// Tracks are created only after every file has loaded; a load failure returns before this
		// and leaves isInit false.
		for ( int i = 0 ; i < maxTracks ; i++ ) sequence.createTrack ();
		isInit = true;
	}
	
	/**
	 * Maps a delimiter name offered by Add Files to its character; any other name is an error.
	 */
	static String delimiter ( String name ) throws IOException
	{
		// Names are matched case-sensitively, so "tab" is rejected.
		if ( name.equals ("Tab") ) return "\t";
		else if ( name.equals ("Comma") ) return ",";
		else if ( name.equals ("Pipe") ) return "|";
		else if ( name.equals ("Space") ) return " ";
		else throw new IOException (
				"Invalid Delimiter " + name + 
				".  Must be 'Tab', 'Comma', 'Pipe' or 'Space'");
	}
}
