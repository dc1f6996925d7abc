/*
 * Builds a Swing window that keeps an ordered list of data files, each paired with a delimiter
 * name, and drives every command from one action handler. Buttons and File-menu items each carry
 * an action command string. actionPerformed matches that string and then does one of four things:
 * edits the list model; switches to a read-only review table filled through FileUtils and
 * SoundTime; saves or loads the list as a definition file; or hands a row-ordered copy of the list
 * to a PThread or CThread worker. The list view and the review view share one grid cell and are
 * switched by toggling component visibility.
 */
package norveTec;

import foundation.FileUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class Display extends JFrame implements ActionListener {

	/**
	 * Window colours; both are also handed, with the title, to each worker thread.
	 */
	private final Color 		bg 			= Color.green.darker().darker();
	private final Color 		fg 			= Color.white;
	/**
	 * Frame size in pixels. Panel and table sizes below derive from it, e.g. table width 600 -
	 * 600/20 = 570.
	 */
	private final int			w			= 600;
	private final int			h			= 330;
	private final String		title		= "NetTunes 1.0";
	private JMenuBar			menuBar 	= new JMenuBar();
	private JScrollPane			dataPane 	= null;
	private JScrollPane			rPane 		= null;
	/**
	 * Model behind the file list: column 0 holds an absolute path and column 1 a delimiter name.
	 * Row order is the order handed to the workers and saved to definition files.
	 */
	private DefaultTableModel	dModel 		= new DefaultTableModel();
	/**
	 * Rows shown by Review File, one per SoundTime entry, filled from toObjects in the six-column
	 * order added below.
	 */
	private DefaultTableModel	rModel 		= new DefaultTableModel();
	private JTable				dTable 		= null;
	private JTable				rTable 		= null;
	private JButton				dClear		= new JButton("Clear");
	private JButton				dAdd		= new JButton("Add");
	private JButton				dUp			= new JButton("Up");
	private JButton				dDown		= new JButton("Down");
	private JButton				dRemove		= new JButton("Remove");
	private JButton				dReview		= new JButton("Review");
	private JButton				rClose		= new JButton("Close");

	private JLabel				TableLabel	= new JLabel("Data Files");

	/**
	 * Most recently started worker of each kind.
	 */
	private PThread				PT			= null;
	private CThread				CT			= null;

	/**
	 * Constructing the frame is enough to show it, since the constructor ends by making it
	 * visible.
	 */
	public static void main(final String[] args) {
		new Display();
	}

	public Display() {

		// One constraints object is reused for every add. gridx, gridy and gridwidth are reset
		// before each group, so the order of assignments below decides each component's cell.
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.CENTER;

		setBackground(bg);
		setForeground(fg);
		setName("NetXML");
		setTitle(title);
		setResizable(true);
		setSize(new Dimension(w, h));
		setLocation(new Point(25,25));
		// Closing the window only disposes it, whereas the Exit menu item ends the JVM through
		// System.exit.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		createMenu();

		final JPanel mp = new JPanel();
		mp.setSize(w, h);
		mp.setBackground(bg);
		mp.setForeground(fg);
		mp.setLayout(new GridBagLayout());
		add(mp);

		// Data Table Panel
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 2;

		final JPanel dp = new JPanel();
		dp.setSize(w-4, (h/2)-2);
		dp.setBackground(bg);
		dp.setForeground(fg);
		dp.setLayout(new GridBagLayout());
		mp.add(dp,c);

		TableLabel.setBackground(bg);
		TableLabel.setForeground(fg);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		dp.add(TableLabel,c);
		
		// Only the delimiter column can be typed into. Paths change only through Add, Remove, the
		// move buttons, clearing or loading definitions.
		dTable = new JTable(dModel) {
			@Override
			public boolean isCellEditable(int row,int column){
				if(column == 0)
					return false;
				return true;
			}
		};
		dTable.setBackground(Color.white);
		dTable.setForeground(Color.black);
		dTable.getTableHeader().setReorderingAllowed(false);
		dTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dTable.setRowSelectionAllowed(true);
		dTable.setColumnSelectionAllowed(true);
		dTable.setCellSelectionEnabled(true);
		dTable.setDragEnabled(false);
		dTable.setShowHorizontalLines(true);
		dTable.setShowVerticalLines(true);

		dModel.addColumn("Data File");
		dModel.addColumn("Delimiter");

		dataPane = new JScrollPane(dTable);
		dataPane.setPreferredSize(new Dimension(w-(w/20),200));
		c.gridy++;
		dp.add(dataPane,c);

		// The review table is never editable.
		rTable = new JTable(rModel) {
			@Override
			public boolean isCellEditable(int row,int column){
				return false;
			}
		};
		rTable.setBackground(Color.white);
		rTable.setForeground(Color.black);
		rTable.getTableHeader().setReorderingAllowed(false);
		rTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rTable.setRowSelectionAllowed(true);
		rTable.setColumnSelectionAllowed(true);
		rTable.setCellSelectionEnabled(true);
		rTable.setDragEnabled(false);
		rTable.setShowHorizontalLines(true);
		rTable.setShowVerticalLines(true);

		rModel.addColumn("Label");
		rModel.addColumn("Note");
		rModel.addColumn("Bend");
		rModel.addColumn("Instrument");
		rModel.addColumn("Veloscity");
		rModel.addColumn("Channel");

		rPane = new JScrollPane(rTable);
		rPane.setPreferredSize(new Dimension(w-(w/20),200));
		// gridy was not advanced, so the review pane takes the same cell as dataPane; the two take
		// turns in that cell by visibility.
		dp.add(rPane,c);

		// Button Panel
		final JPanel dbp = new JPanel();
		dbp.setSize(w-4,30);
		dbp.setBackground(bg);
		dbp.setForeground(fg);
		dbp.setLayout(new GridBagLayout());
		c.gridy++;
		dp.add(dbp,c);

		// Button positions count from 0 again inside the button panel's own grid.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;

		dClear.setActionCommand("Clear Files");
		dClear.addActionListener(this);
		dbp.add(dClear,c);

		c.gridx++;
		dAdd.setActionCommand("Add Files");
		dAdd.addActionListener(this);
		dbp.add(dAdd,c);

		c.gridx++;
		dUp.setActionCommand("Move Up");
		dUp.addActionListener(this);
		dbp.add(dUp,c);

		// Close gets the same cell as Up. Review and Close Review always toggle the two in
		// opposite directions, so only one of them shows.
		rClose.setActionCommand("Close Review");
		rClose.addActionListener(this);
		dbp.add(rClose,c);

		c.gridx++;
		dDown.setActionCommand("Move Down");
		dDown.addActionListener(this);
		dbp.add(dDown,c);

		c.gridx++;
		dRemove.setActionCommand("Remove Files");
		dRemove.addActionListener(this);
		dbp.add(dRemove,c);

		c.gridx++;
		dReview.setActionCommand("Review File");
		dReview.addActionListener(this);
		dbp.add(dReview,c);

		setVisible(true);

		// Start in list view with the review pane and Close button hidden.
		rPane.setVisible(false);
		rClose.setVisible(false);

	}

	/**
	 * Makes the frame visible first, so the dialog has a showing parent even after Create Midi has
	 * hidden the window.
	 */
	public void showError(String message) {

		setVisible(true);
		JOptionPane.showMessageDialog(this, "An error occurred during processing:\n\n"+message, "NetTunes 1.0 Error Notice", JOptionPane.ERROR_MESSAGE);

	}

	public void showMessage(String message) {

		setVisible(true);
		JOptionPane.showMessageDialog(this, message, "NetTunes 1.0", JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * Dispatches on the action command string. Each branch returns or exits, so at most one branch
	 * runs per event, and an unknown command does nothing.
	 */
	public void actionPerformed(ActionEvent e) {

		if(e.getActionCommand().equals("Remove Files")) {

			int[] sr = dTable.getSelectedRows();
			// Removes from the highest selected index down, because removing a lower row first
			// would shift the later indices. For selection {1,3}, row 3 goes first, then row 1.
			for(int i = (sr.length-1);i >= 0;i--) dModel.removeRow(sr[i]);

			return;

		}

		if(e.getActionCommand().equals("Close Review")) {

			while(rTable.getRowCount() > 0) rModel.removeRow(0);

			rPane.setVisible(false);
			dataPane.setVisible(true);
			dClear.setVisible(true);
			dAdd.setVisible(true);
			dUp.setVisible(true);
			dDown.setVisible(true);
			dRemove.setVisible(true);
			dReview.setVisible(true);
			rClose.setVisible(false);

			return;

		}

		if(e.getActionCommand().equals("Move Up")) {

			int[] sr = dTable.getSelectedRows();
			// Row 0 has no row above, so a selection that includes it moves nothing. A block {2,3}
			// becomes {1,2}: row 2 swaps with 1, then row 3 swaps with the row now at 2.
			if(sr.length == 0 || sr[0] == 0) return;

			// Topmost row first, so each row moves exactly one place up
			for(int i = 0;i < sr.length;i++) {

				// Both columns are swapped by value; the table selection is not moved with the
				// rows.
				Object[] rowa = {
					dModel.getValueAt(sr[i], 0),
					dModel.getValueAt(sr[i], 1)
				};

				Object[] rowb = {
					dModel.getValueAt(sr[i]-1, 0),
					dModel.getValueAt(sr[i]-1, 1)
				};

				dModel.setValueAt(rowb[0], sr[i],0);
				dModel.setValueAt(rowb[1], sr[i],1);
				dModel.setValueAt(rowa[0], sr[i]-1,0);
				dModel.setValueAt(rowa[1], sr[i]-1,1);

			}

			return;

		}

		if(e.getActionCommand().equals("Move Down")) {

			int[] sr = dTable.getSelectedRows();
			// Mirror of Move Up: a selection that includes the table's last row moves nothing.
			if(sr.length == 0 || sr[sr.length-1] == (dTable.getRowCount()-1)) return;

			// Bottommost row first, so each row moves exactly one place down
			for(int i = (sr.length-1);i >= 0;i--) {

				Object[] rowa = {
					dModel.getValueAt(sr[i], 0),
					dModel.getValueAt(sr[i], 1)
				};

				Object[] rowb = {
					dModel.getValueAt(sr[i]+1, 0),
					dModel.getValueAt(sr[i]+1, 1)
				};

				dModel.setValueAt(rowb[0], sr[i],0);
				dModel.setValueAt(rowb[1], sr[i],1);
				dModel.setValueAt(rowa[0], sr[i]+1,0);
				dModel.setValueAt(rowa[1], sr[i]+1,1);

			}

			return;

		}

		if(e.getActionCommand().equals("Review File")) {

			// Only the first selected row is reviewed.
			int sr = dTable.getSelectedRow();
			if(sr < 0) return;

			String[] file = {
					(String)dTable.getValueAt(sr,0),
					(String)dTable.getValueAt(sr,1)
			};

			// Turns the delimiter name into its character before loading. Any other text typed
			// into the editable column is passed on unchanged as the delimiter string.
			if(file[1].equals("Tab")) file[1] = "\t";
			else if(file[1].equals("Comma")) file[1] = ",";
			else if(file[1].equals("Pipe")) file[1] = "|";
			else if(file[1].equals("Space")) file[1] = " ";

			FileUtils fu = new FileUtils();
			fu.setFileName(file[0]);

			while(rTable.getRowCount() > 0) rModel.removeRow(0);

			// The review table was emptied first, so a failed load shows an empty review. The view
			// switch below runs whether or not loading succeeded.
			try {

				ArrayList<String[]> atts = fu.loadAttributes(file[1]);
				// SoundTime treats the first loaded row as the header naming each column.
				SoundTime st = new SoundTime(atts);
				Object[][] dat = st.toObjects();
				for(int i = 0;i < dat.length;i++) rModel.addRow(dat[i]);

			} catch(Exception E) {

				// Any exception from loading or parsing, including SoundTime's range checks, ends
				// up here with its message.
				JOptionPane.showMessageDialog(this, "I cannot load "+fu.getFileName()+":\n\n"+E.getMessage(), "NetTunes 1.0 Review File Error", JOptionPane.ERROR_MESSAGE);

			}

			rPane.setVisible(true);
			dataPane.setVisible(false);
			dClear.setVisible(false);
			dAdd.setVisible(false);
			dUp.setVisible(false);
			dDown.setVisible(false);
			dRemove.setVisible(false);
			dReview.setVisible(false);
			rClose.setVisible(true);

			return;

		}

		if(e.getActionCommand().equals("Create Midi")) {

			// An empty list does nothing. Rows are copied as {path, delimiter name}; the name is
			// not turned into a character here.
			if(dTable.getRowCount() == 0) return;

			ArrayList<String[]> fls = new ArrayList<String[]>();
			for(int i = 0;i < dTable.getRowCount();i++) {
				
				String[] f = {
						(String)dModel.getValueAt(i,0),
						(String)dModel.getValueAt(i,1)
				};

				fls.add(f);
				
			}

			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(false);
			// Only an approved single selection is accepted; cancelling stops the command.
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION) return;
			File f = chooser.getSelectedFile();
			if(f == null) return;

			long delay = 0;
			String Sdelay = "";
			// Repeats until the text parses as a whole number of at least 0. Cancel or an empty
			// entry returns at once, while unparseable text or a negative value prompts again.
			// Entering 1500 gives delay 1500, which the prompt describes as 1.5 seconds.
			while(Sdelay.equals("")) {

				Sdelay = JOptionPane.showInputDialog(this, "What is the Delay (1000 = 1 second)?", "Create MIDI Files", JOptionPane.QUESTION_MESSAGE);
				if(Sdelay == null) return;
				if(Sdelay.equals("")) return;
				try { delay = Long.valueOf(Sdelay); } catch(Exception E) { Sdelay = ""; }
				if(delay < 0) Sdelay = "";
			}

			// The frame is hidden while CThread runs. CThread receives this frame, whose showError
			// and showMessage make it visible again.
			setVisible(false);
			CT = new CThread(this, fls, bg, fg, title, f.getAbsolutePath(), delay);
			CT.start();

			return;

		}

		if(e.getActionCommand().equals("Run Midi")) {

			if(dTable.getRowCount() == 0) return;

			ArrayList<String[]> fls = new ArrayList<String[]>();
			for(int i = 0;i < dTable.getRowCount();i++) {
				
				String[] f = {
						(String)dModel.getValueAt(i,0),
						(String)dModel.getValueAt(i,1)
				};

				fls.add(f);
				
			}
			
			// Unlike Create Midi, playback keeps the frame visible and asks for no target or
			// delay.
			PT = new PThread(this, fls, bg, fg, title);
			PT.start();

			return;

		}

		if(e.getActionCommand().equals("Clear Def")) {

			while(dTable.getRowCount() > 0) dModel.removeRow(0);

			return;

		}

		if(e.getActionCommand().equals("Save Def")) {

			if(dTable.getRowCount() == 0) return;

			// Keys are row indices as strings ("0", "1", ...). Load Def turns them back into row
			// numbers, since a Hashtable keeps no order.
			Hashtable<String, String[]> defs = new Hashtable<String, String[]>();
			for(int i = 0;i < dTable.getRowCount();i++) {

				String[] d = {
						(String)dTable.getValueAt(i,0),
						(String)dTable.getValueAt(i,1)
				};

				defs.put(String.valueOf(i),d);

			}

			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION) return;

			FileUtils FU = new FileUtils();
			FU.setFileName(chooser.getSelectedFile().getAbsolutePath());

			try {

				// Any exception from writing is shown in a dialog and the list is left as it was.
				FU.saveDefFile(defs);

			} catch(Exception E) {

				JOptionPane.showMessageDialog(this, "I cannot save "+FU.getFileName()+" definitions.\n\n"+E.getMessage(), "NetTunes 1.0 Save Definitions Error", JOptionPane.ERROR_MESSAGE);

			}

			return;

		}

		if(e.getActionCommand().equals("Load Def")) {

			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION) return;

			try {

				FileUtils fu = new FileUtils();
				fu.setFileName(chooser.getSelectedFile().getAbsolutePath());

				Hashtable<String, String[]> Def = fu.loadDefFile();
				Enumeration<String> keys = Def.keys();

				// The model is sized to the entry count first, and each entry is written to the
				// row its key names, so key enumeration order does not affect row order. A
				// non-numeric key or one outside 0 to size-1 throws and lands in the dialog below.
				dModel.setRowCount(Def.size());
				while(keys.hasMoreElements()) {

					String rid = keys.nextElement();
					String[] d = Def.get(rid);
					// A failing entry stops the load midway. Rows already written, and blank rows
					// from the resize, stay in the table.
					if(d.length != 2) throw new Exception("Invalid Input File - All rows must contain two elements of data.");
					if(!d[1].equals("Tab") && !d[1].equals("Comma") && !d[1].equals("Space") && !d[1].equals("Pipe")) throw new Exception("Invalid Input File - Delemiter must be Comma, Tab, Space or Pipe.");
					dModel.setValueAt(d[0], Integer.valueOf(rid), 0);
					dModel.setValueAt(d[1], Integer.valueOf(rid), 1);

				}

			} catch(Exception E) {

				JOptionPane.showMessageDialog(this, "I cannot load "+chooser.getSelectedFile().getAbsolutePath()+" definitions.\n\n"+E.getMessage(), "NetTunes 1.0 Load Definitions Error", JOptionPane.ERROR_MESSAGE);

			}

			return;

		}

		if(e.getActionCommand().equals("Help-About")) {

			JOptionPane.showMessageDialog(this, "NetTunes 1.0 is an application for the intonation of data.\n\nSam Example, April 2009", "Help - About this Application", JOptionPane.PLAIN_MESSAGE, null);
			return;

		}

		// Same effect as Clear Definitions in the File menu: every row of the list is removed.
		if(e.getActionCommand().equals("Clear Files")) {

			while(dTable.getRowCount() > 0) dModel.removeRow(0);

			return;

		}

		if(e.getActionCommand().equals("Add Files")) {

			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal != JFileChooser.APPROVE_OPTION) return;
			File[] list = chooser.getSelectedFiles();
			if(list.length == 0) return;

			// Asks for a delimiter once per chosen file, in the order the chooser returns them.
			for(int i = 0;i < list.length;i++) {

				String dType = null;

				Object[] dtypes = {"Tab","Comma","Pipe","Space"};
				// The choice is limited to the four names that Review File turns into characters
				// and Load Def accepts.
				dType = (String)JOptionPane.showInputDialog(this, "What delimiter is used in the file?", "Load Data File", JOptionPane.PLAIN_MESSAGE, null, dtypes, "Matrix");
				// Cancel or closing the prompt abandons the add; files added before it stay.
				if(dType == null) return;
				dModel.addRow(new Object[]{
					list[i].getAbsolutePath(),
					dType
				});

			}

			return;

		}

		if(e.getActionCommand().equals("Exit")) {

			// Ends the whole JVM, not just this window.
			System.exit(0);

		}

	}

	/**
	 * Each item's action command is the exact string actionPerformed matches, so renaming a
	 * command here needs the same change there. The visible labels can differ freely from the
	 * commands.
	 */
	private void createMenu() {

		// File Menu
		JMenu menu = new JMenu("File");
		menuBar.add(menu);

		JMenuItem menuItem = new JMenuItem("Load Definitions");
		menuItem.setActionCommand("Load Def");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem("Clear Definitions");
		menuItem.setActionCommand("Clear Def");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem("Save Current Definitions");
		menuItem.setActionCommand("Save Def");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu.addSeparator();

		menuItem = new JMenuItem("Run Midi Files");
		menuItem.setActionCommand("Run Midi");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem("Create Midi Files");
		menuItem.setActionCommand("Create Midi");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menu.addSeparator();

		menuItem = new JMenuItem("Exit");
		menuItem.setActionCommand("Exit");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		// Help Menu
		menu = new JMenu("Help");
		menuBar.add(menu);

		menuItem = new JMenuItem("About the Application");
		menuItem.setActionCommand("Help-About");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		// Set Menu Bar
		setJMenuBar(menuBar);

	}

}
