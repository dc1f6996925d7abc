/*
 * Checks OpenGLUtils drawing by reading back the text of the GL calls that the recording context
 * keeps. Before every test, setUp builds a fresh context and a two-node net. nodes() and
 * calls(prefix) turn these into the node table and the filtered call lists that the assertions
 * compare. spread(percent) gives drawing settings that differ from the defaults only in their
 * spread. The tests cover node placement and shapes, when edges are drawn, the axis border and
 * cube face colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.opengl.util.GLUT;

import foundation.NetMX;
import foundation.OpenGLUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.media.opengl.GL;

import jl12.DRemote;

import org.junit.Before;
import org.junit.Test;

/**
 * Drawing nets into the renderer stand-in, which records each GL call as text.
 */
public class OpenGLUtilsTest {

  private StandInGL context;
  private GL gl;
  private GLUT glut = new GLUT();
  private OpenGLUtils GU = new OpenGLUtils();
  private NetMX mx;

  /** Drawing settings at their defaults but for the spread. */
  private static DRemote spread(final float percent) {
    // An anonymous subclass overrides only getSpread, so every other setting keeps its default
    // from DRemote.
    return new DRemote() {
      @Override
      public float getSpread() { return percent; }
    };
  }

  @Before
  public void setUp() throws Exception {
    // A new context for each test, so the list of recorded calls starts empty and the assertions
    // count only this test's drawing.
    context = new StandInGL();
    gl = context.getGL();
    // Node 0 is placed at (1, 0, 0) and node 1 at (0, 2, 0), with one relation of 3 from node 0 to
    // node 1; the edge test's expected vertices depend on exactly these values.
    mx = new NetMX(1, 2);
    mx.initialize();
    mx.getNode(0).setCrdX(1);
    mx.getNode(1).setCrdY(2);
    mx.setRelation(0, 1, 3);
  }

  private Hashtable<Integer, NetMX.NetNode> nodes() {
    Hashtable<Integer, NetMX.NetNode> nodes = new Hashtable<Integer, NetMX.NetNode>();
    nodes.put(0, mx.getNode(0));
    nodes.put(1, mx.getNode(1));
    return nodes;
  }

  /**
   * Keeps the recorded calls whose text starts with the prefix, such as "glVertex", in the order
   * they were made.
   */
  private List<String> calls(String prefix) {
    List<String> found = new ArrayList<String>();
    for (String c : context.getCalls()) if (c.startsWith(prefix)) found.add(c);
    return found;
  }

  @Test
  public void drawNodeTranslatesToTheSpreadCoordinatesAndSkipsUnknownShapes() throws Exception {
    NetMX.NetNode n = mx.newNode(7);
    n.setShape("Sphere");
    n.setCrdX(2);
    n.setCrdY(4);
    n.setCrdZ(-6);
    // A spread of 150 percent scales each coordinate by 1.5, so (2, 4, -6) is expected to become
    // glTranslatef(3.0, 6.0, -9.0).
    GU.drawNode(n, gl, glut, spread(150));
    assertEquals("[glTranslatef(3.0, 6.0, -9.0)]", calls("glTranslatef").subList(0, 1).toString());
    assertTrue(calls("glVertex").size() > 0);
    // Clearing the recorded calls lets the next assertion count only the second draw.
    context.getCalls().clear();
    n.setShape("Blob");
    // The test expects a shape name the drawing code does not know to record no call at all, not
    // even a translate.
    GU.drawNode(n, gl, glut, new DRemote());
    assertEquals(0, context.getCalls().size());
  }

  @Test
  public void drawEdgesFollowsShowEdgesHiddenNodesAndTheSpread() throws Exception {
    // Two edge draws must record nothing: first with showEdges turned off, then with both ends
    // present but node 1 hidden; the assertion below checks both at once.
    GU.drawEdges(nodes(), gl, glut, new DRemote() {
      @Override
      public boolean showEdges() { return false; }
    }, true);
    mx.getNode(1).setHidden(true);
    GU.drawEdges(nodes(), gl, glut, new DRemote(), true);
    assertEquals(0, context.getCalls().size());
    mx.getNode(1).setHidden(false);
    // A spread of 200 doubles the coordinates: (1, 0, 0) becomes (2, 0, 0) and (0, 2, 0) becomes
    // (0, 4, 0).
    GU.drawEdges(nodes(), gl, glut, spread(200), true);
    // One symmetric line, both ends at twice their coordinates.
    assertEquals("[glVertex3f(2.0, 0.0, 0.0), glVertex3f(0.0, 4.0, 0.0)]", calls("glVertex").toString());
  }

  @Test
  public void drawAxisWithNoStepsDrawsTheBorderSquare() {
    // With size 5 and zero steps, the test expects only a closed square in the plane y = 0: four
    // corners at plus and minus 5, with the first corner repeated to close the loop.
    GU.drawAxis(gl, glut, new boolean[] {true, false, false}, 5f, new float[] {0, 0, 0}, new float[] {1, 1, 1, 1}, false, 0, new float[] {1, 1, 1, 1}, 0.01f, false);
    assertEquals("[glVertex3f(-5.0, 0.0, 5.0), glVertex3f(5.0, 0.0, 5.0), glVertex3f(5.0, 0.0, -5.0), glVertex3f(-5.0, 0.0, -5.0), glVertex3f(-5.0, 0.0, 5.0)]", calls("glVertex").toString());
  }

  @Test
  public void drawCubeGivesEachFaceItsOwnVertexColours() {
    float[][][] colors = new float[6][4][4];
    // Each corner colour encodes its face and vertex as {f, v, f, 1}, so a colour call in the
    // output shows which face and corner it came from.
    for (int f = 0; f < 6; f++) for (int v = 0; v < 4; v++) colors[f][v] = new float[] {f, v, f, 1};
    GU.drawCube(gl, glut, true, 2f, 0.01f, new float[] {0, 0, 0}, colors, "", 1, false, null);
    List<String> c = calls("glColor4f");
    // Face 3 follows the five colour calls of each of faces 0 to 2.
    assertEquals("[glColor4f(3.0, 0.0, 3.0, 1.0), glColor4f(3.0, 1.0, 3.0, 1.0), glColor4f(3.0, 2.0, 3.0, 1.0)]", c.subList(15, 18).toString());
  }
}
