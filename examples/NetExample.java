// Example of the foundation library: a small Strength net laid out in 3D, turned onto a second
// net, drawn into the renderer stand-in (stubs/StandInGL.java), and one note played.

import com.sun.opengl.util.GLUT;

import foundation.NetMX;
import foundation.OpenGLUtils;
import foundation.SoundUtils;

import java.util.Hashtable;

import javax.media.opengl.GL;

import jl12.DRemote;

public class NetExample {

	public static void main(String[] args) throws Exception {
		String[] labels = {"Bass", "Drums", "Guitar", "Voice"};
		String[] shapes = {"Sphere", "Cube", "Torus", "Point"};

		// Relation strengths: the stronger a pair, the closer its nodes end up.
		NetMX net = strengthNet(labels, new double[][] {{0, 1, 5}, {1, 2, 3}, {2, 3, 4}, {0, 3, 1}});
		NetMX other = strengthNet(labels, new double[][] {{0, 1, 4}, {1, 2, 3}, {2, 3, 5}, {0, 2, 1}});
		net.genCoords();
		other.genCoords();
		// Both nets get coordinates before net is rotated onto other, whose pairs differ: 0-2
		// replaces 0-3, and 0-1 and 2-3 swap strengths 5 and 4.
		net.rotateTo(other);

		// Keyed by node index, so the drawing loop below can fetch nodes.get(i) for i from 0 to
		// size minus one.
		Hashtable<Integer, NetMX.NetNode> nodes = new Hashtable<Integer, NetMX.NetNode>();
		for (int i = 0; i < net.getSize(); i++) {
			NetMX.NetNode n = net.getNode(i);
			n.setShape(shapes[i]);
			n.setColorG(1.0);
			nodes.put(i, n);
			System.out.printf("%-7s %8.3f %8.3f %8.3f%n", n.getLabel(), n.getCrdX(), n.getCrdY(), n.getCrdZ());
		}

		StandInGL context = new StandInGL();
		GL gl = context.getGL();
		GLUT glut = new GLUT();
		OpenGLUtils GU = new OpenGLUtils(20f, 30f);
		DRemote DR = new DRemote();
		for (int i = 0; i < nodes.size(); i++) GU.drawNode(nodes.get(i), gl, glut, DR);
		GU.drawEdges(nodes, gl, glut, DR, net.isSymmetrical());
		int vertices = 0;
		// Counts every glVertex variant recorded, e.g. glVertex3f and glVertex3d alike.
		for (String call : context.getCalls()) if (call.startsWith("glVertex")) vertices++;
		System.out.println("Vertices drawn: " + vertices);

		SoundUtils SU = new SoundUtils();
		System.out.println("Instruments: " + SU.getInstrumentCount());
		// Arguments in PThread's order: channel 0, note 60, bend 8192 (the MIDI centre, so no
		// bend), velocity 90, instrument 0.
		SU.playNote(0, 60, 8192, 90, 0);
		// Lets the note sound for half a second before its channels are cleared.
		Thread.sleep(500);
		SU.clearChannels();
		SU.close();
	}

	private static NetMX strengthNet(String[] labels, double[][] relations) throws Exception {
		NetMX net = new NetMX(1, labels.length);
		net.setType("Strength");
		net.setSymmetry(true);
		net.initialize();
		for (int i = 0; i < labels.length; i++) net.getNode(i).setLabel(labels[i]);
		for (double[] r : relations) {
			// Each triple is {i, j, strength}, set in both directions; {0, 1, 5} sets 0 to 1 and 1
			// to 0 to 5.
			net.setRelation((int) r[0], (int) r[1], r[2]);
			net.setRelation((int) r[1], (int) r[0], r[2]);
		}
		return net;
	}

}
