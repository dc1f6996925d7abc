/*
 * Turns tabular rows, whose first row names the columns, into note entries, and writes the entries
 * into a MIDI Sequence as program change, pitch bend, note on and note off events. The constructor
 * reads each data row by header name into a soundObj. toObjects gives the entries as table rows,
 * and each FileSequence call adds one time slot of events. A soundObj stores only values that
 * differ from the defaults (note 60, bend 8192, velocity 65, instrument 0, channel 1), and its
 * getters return those defaults when a value is absent.
 */
package norveTec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class SoundTime {

	/**
	 * Entries in data-row order; an entry's index is also the track index FileSequence writes it
	 * to.
	 */
	private ArrayList<soundObj> objects = new ArrayList<soundObj>();

	/**
	 * Returns the field itself, so a caller's changes are seen by FileSequence and toObjects.
	 */
	public ArrayList<soundObj> getNodes() {
		return objects;
	}

	/**
	 * Row 0 must be the header, and an empty list makes get(0) throw. Headers match only in exact,
	 * lower or upper case: "Note", "note" and "NOTE" work, but "nOte" is ignored, as are unknown
	 * headers. A short data row, non-numeric text or an out-of-range value throws and stops
	 * construction.
	 */
	public SoundTime(ArrayList<String[]> filedat) throws IOException {

		String[] head = filedat.get(0);

		for(int i = 1;i < filedat.size();i++) {

			String[] data = filedat.get(i);
			soundObj so = new soundObj();

			for(int j = 0;j < head.length;j++) {

				if(head[j].equals("Label") || head[j].equals("label") || head[j].equals("LABEL")) so.setLabel(data[j]);
				else if(head[j].equals("Note") || head[j].equals("note") || head[j].equals("NOTE")) so.setNote(Integer.valueOf(data[j]));
				else if(head[j].equals("Bend") || head[j].equals("bend") || head[j].equals("BEND")) so.setBend(Integer.valueOf(data[j]));
				else if(head[j].equals("Velocity") || head[j].equals("velocity") || head[j].equals("VELOCITY")) so.setVelocity(Integer.valueOf(data[j]));
				else if(head[j].equals("Instrument") || head[j].equals("instrument") || head[j].equals("INSTRUMENT")) so.setInstrument(Integer.valueOf(data[j]));
				else if(head[j].equals("Channel") || head[j].equals("channel") || head[j].equals("CHANNEL")) so.setChannel(Integer.valueOf(data[j]));

			}

			objects.add(so);

		}

	}

	public int size() {
		return objects.size();
	}

	/**
	 * Highest channel among the entries, or 0 when there are none. Because getChannel defaults to
	 * 1, any non-empty set gives at least 1.
	 */
	public int getMaxChannel() {

		int c = 0;

		for(int i = 0;i < objects.size();i++) {

			soundObj s = objects.get(i);
			if(s.getChannel() > c) c = s.getChannel();

		}

		return c;

	}

	/**
	 * Puts every entry in the same time slot idx, each on its own track, so seq needs at least as
	 * many tracks as there are entries. The slot is delay milliseconds long, with tps as ticks per
	 * second. For delay 500, tps 480 and idx 3: m is 0.5, sTick is 720 and eTick is 960.
	 */
	public void FileSequence(Sequence seq, int idx, int tps, long delay) throws Exception {
		
		Track[] tracks = seq.getTracks();
		double m = delay/1000.0;
		long sTick = (long)(m*(tps*idx));
		long eTick = (long)(m*(tps*(idx+1)));
		
		for(int i = 0;i < objects.size();i++) {
			
			soundObj s = objects.get(i);
			// Channels count from 1 in the data and from 0 in MIDI messages.
			int ch = s.getChannel()-1;
			ShortMessage sm = new ShortMessage();
			sm.setMessage(ShortMessage.PROGRAM_CHANGE,ch,s.getInstrument(),0);
			tracks[i].add(new MidiEvent(sm,sTick));

			// The 14-bit bend goes as its low and high 7 bits.
			sm = new ShortMessage();
			// Bend 8192 sends data bytes 0 and 64; bend 16383 sends 127 and 127.
			sm.setMessage(ShortMessage.PITCH_BEND,ch,s.getBend() & 127,s.getBend() >> 7);
			tracks[i].add(new MidiEvent(sm,sTick));

			sm = new ShortMessage();
			sm.setMessage(ShortMessage.NOTE_ON,ch,s.getNote(),s.getVelocity());
			tracks[i].add(new MidiEvent(sm,sTick));

			sm = new ShortMessage();
			sm.setMessage(ShortMessage.NOTE_OFF,ch,s.getNote(),s.getVelocity());
			// The note ends at the start tick of the next slot.
			tracks[i].add(new MidiEvent(sm,eTick));

		}

	}

	/**
	 * Rows follow the review table's column order: label, note, bend, instrument, velocity,
	 * channel. The getters fill in defaults, and label is null when the data gave none.
	 */
	public Object[][] toObjects() {

		Object[][] list = new Object[objects.size()][6];
		for(int i = 0;i < objects.size();i++) {

			soundObj so = objects.get(i);
			Object[] d = {
					so.getLabel(),
					so.getNote(),
					so.getBend(),
					so.getInstrument(),
					so.getVelocity(),
					so.getChannel()
			};

			list[i] = d;

		}

		return list;

	}

	public class soundObj {

		/**
		 * Non-default values only, stored as strings keyed by field name.
		 */
		private Hashtable<String, String> params = new Hashtable<String, String>();

		/**
		 * Private, so entries are created only inside SoundTime.
		 */
		private soundObj() {
			// Do Nothing
		}

		public String getLabel() {
			return params.get("Label");
		}

		public int getNote() {
			if(!params.containsKey("Note")) return 60;
			return Integer.valueOf(params.get("Note"));
		}

		public int getBend() {
			if(!params.containsKey("Bend")) return 8192;
			return Integer.valueOf(params.get("Bend"));
		}

		public int getVelocity() {
			if(!params.containsKey("Velocity")) return 65;
			return Integer.valueOf(params.get("Velocity"));
		}

		public int getInstrument() {
			if(!params.containsKey("Instrument")) return 0;
			return Integer.valueOf(params.get("Instrument"));
		}

		public int getChannel() {
			if(!params.containsKey("Channel")) return 1;
			return Integer.valueOf(params.get("Channel"));
		}

		public void setLabel(String lbl) throws IOException {
			// An empty label is rejected; a null one throws from the equals call.
			if(lbl.equals("")) throw new IOException("Label cannot be empty.");
			params.put("Label",lbl);
		}

		public void setNote(int note) throws NumberFormatException {
			if(note < 0 || note > 127) throw new NumberFormatException("Invalid Note : Must be between 0 and 127.");
			// The default is not stored; the getter supplies it whenever the key is absent.
			if(note == 60) return;
			params.put("Note",String.valueOf(note));
		}

		public void setBend(int bend) throws NumberFormatException {
			if(bend < 0 || bend > 16383) throw new NumberFormatException("Invalid Bend : Must be between 0 and 16383.");
			if(bend == 8192) return;
			params.put("Bend",String.valueOf(bend));
		}

		public void setInstrument(int inst) throws NumberFormatException {
			if(inst < 0) throw new NumberFormatException("Invalid Instrument : Must be greater than or equal to 0.");
			if(inst == 0) return;
			params.put("Instrument",String.valueOf(inst));
		}

		public void setVelocity(int v) throws NumberFormatException {
			if(v < 0 || v > 127) throw new NumberFormatException("Invalid Velocity : Must be between 0 and 127.");
			if(v == 65) return;
			params.put("Velocity",String.valueOf(v));
		}

		public void setChannel(int c) throws NumberFormatException {
			// Channels count from 1 here; FileSequence subtracts 1 for the MIDI message.
			if(c < 1) throw new NumberFormatException("Invalid Channel : Must be greater than 0.");
			if(c == 1) return;
			params.put("Channel",String.valueOf(c));
		}

	}

}
