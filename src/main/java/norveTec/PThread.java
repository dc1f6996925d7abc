package norveTec;

import foundation.FileUtils;
import foundation.ProgressBar;
import foundation.SoundUtils;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Loads each delimited input file into a SoundTime and plays them through the synthesizer in list
 * order, one step per file.
 */
public class PThread extends Thread
{
	/**
	 * Each file sounds for one step of 1000 ms before its notes are cleared.
	 */
	private final long StepMillis = 1000;
	
	private ProgressBar pbw = null;
	private Display DISPLAY = null;
	
	private ArrayList<SoundTime> Files = new ArrayList<SoundTime>();
	private ArrayList<String[]> TFiles = new ArrayList<String[]>();
	private FileUtils FU = new FileUtils ();
	
	private SoundUtils SU = null;
	
	public PThread (Display d, ArrayList<String[]> files, Color bg, Color fg,
			String title)
	{
		DISPLAY = d;
		TFiles = files;
		
		pbw = new ProgressBar (bg, fg, title + " MIDI Playback", 500, 80);
		pbw.init();
		
		// The progress bar runs on its own thread at priority 2, above this thread's priority 1.
		Thread pt = new Thread (pbw);
		pt.setPriority(2);
		pt.start();
		
		DISPLAY.setVisible(false);
		
		setPriority (1);
	}
	
	public void run ()
	{
		// Every input file is loaded before the first note sounds.
		if ( ! init () ) return;
		
		try { SU = new SoundUtils (); SU.open (); }
		catch ( Exception e )
		{
			pbw.end();
			DISPLAY.showError("Unable to initialize Synthesizer:\n\n" + e.getMessage());
			return;
		}
		
		for ( int i = 0 ; i < Files.size () ; i++ )
		{
			SoundTime st = Files.get(i);
			String[] file = TFiles.get(i);
			
			pbw.setMessage("Playing " + file[0]);
			
			try
			{
				if ( st.getMaxChannel () > SU.maxChannels () ) throw new Exception (
						"Channel " + st.getMaxChannel () + " is above the " +
						SU.maxChannels () + " channels of the synthesizer.");
				
				// All notes of a file start at once. soundObj channels count from 1 and
				// SoundUtils channels from 0.
				for ( SoundTime.soundObj so : st.getNodes () )
					SU.playNote(so.getChannel () - 1, so.getNote (), so.getBend (),
							so.getVelocity (), so.getInstrument ());
				
				sleep (StepMillis);
				SU.clearChannels ();
			}
			catch ( Exception e )
			{
				SU.close ();
				pbw.end();
				DISPLAY.showError("Cannot Play " + file[0] + " : " + e.getMessage());
				return;
			}
		}
		
		SU.close ();
		pbw.end();
		DISPLAY.showMessage("Midi Playback Completed");
	}
	
	private boolean init ()
	{
		for ( int i = 0 ; i < TFiles.size () ; i++ )
		{
			String[] file = TFiles.get(i);
			FU.setFileName(file[0]);
			
			pbw.setMessage("Reading File " + file[0] + " with " +
					file[1] + " delimitation.");
			
			try
			{
				ArrayList<String[]> atts = FU.loadAttributes(CThread.delimiter (file[1]));
				Files.add(new SoundTime (atts));
			}
			catch ( Exception e )
			{
				pbw.end();
				DISPLAY.showError("Unable to load file " + file[0] + ":\n\n" +
						e.getMessage());
				return false;
			}
		}
		return true;
	}
}
