package foundation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;

/**
 * Reads and writes the file named by setFileName: delimited data files, definition lists and
 * MIDI files.
 */
public class FileUtils 
{
	private String FileName = "";

	public void setFileName(String name) { FileName = name; }

	public String getFileName() { return FileName; }

	/**
	 * One String[] per non-blank line, split on the delimiter taken literally. Empty fields are
	 * kept, also at the end of a line, so each row keeps the width of its header.
	 */
	public ArrayList<String[]> loadAttributes(String delimiter) throws IOException
	{
		ArrayList<String[]> rows = new ArrayList<String[]>();
		BufferedReader br = new BufferedReader(new FileReader(FileName));
		try
		{
			String line;
			while ( ( line = br.readLine() ) != null )
			{
				if ( line.trim().length() == 0 ) continue;
				rows.add(line.split(Pattern.quote(delimiter), -1));
			}
		}
		finally { br.close(); }
		return rows;
	}

	/**
	 * One line per entry: the key, then each value of its array, separated by tabs.
	 */
	public void saveDefFile(Hashtable<String, String[]> defs) throws IOException
	{
		PrintWriter pw = new PrintWriter(new FileWriter(FileName));
		try
		{
			Enumeration<String> keys = defs.keys();
			while ( keys.hasMoreElements() )
			{
				String key = keys.nextElement();
				StringBuilder line = new StringBuilder(key);
				for ( String v : defs.get(key) ) line.append('\t').append(v);
				pw.println(line);
			}
		}
		finally { pw.close(); }
		if ( pw.checkError() ) throw new IOException("Cannot write " + FileName);
	}

	/**
	 * Reads saveDefFile's format back: the first field of a line is the key, the others its array.
	 */
	public Hashtable<String, String[]> loadDefFile() throws IOException
	{
		Hashtable<String, String[]> defs = new Hashtable<String, String[]>();
		for ( String[] row : loadAttributes("\t") )
		{ defs.put(row[0], Arrays.copyOfRange(row, 1, row.length)); }
		return defs;
	}

	public void saveMidiFile(Sequence sequence) throws IOException
	{ MidiSystem.write(sequence, 1, new File(FileName)); }
}
