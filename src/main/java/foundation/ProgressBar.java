package foundation;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small window with a message and an indeterminate bar, shown by run() on its own thread while
 * a worker thread sets the message, and closed by end().
 */
public class ProgressBar implements Runnable
{
	private JFrame frame = null;
	private JLabel message = new JLabel(" ");
	private Color BG = null, FG = null;
	private String Title = "";
	private int W = 0, H = 0;
	private boolean ended = false;

	public ProgressBar(Color bg, Color fg, String title, int w, int h)
	{ BG = bg; FG = fg; Title = title; W = w; H = h; }

	public void init()
	{
		frame = new JFrame(Title);
		frame.setSize(W, H);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().setBackground(BG);
		frame.setLayout(new BorderLayout());

		message.setForeground(FG);
		frame.add(message, BorderLayout.NORTH);

		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		bar.setBackground(BG);
		bar.setForeground(FG);
		frame.add(bar, BorderLayout.CENTER);
	}

	/**
	 * Does nothing once end() has run, so a late start does not bring back a closed window.
	 */
	public synchronized void run() { if ( ! ended ) frame.setVisible(true); }

	public void setMessage(String msg) { message.setText(msg); }

	public synchronized void end() { ended = true; frame.dispose(); }
}
