/*
 * Tests NetMX on small nets built by net(type, size), which sets the type before initialize. The
 * layout tests run genCoords and compare node distances, measured by dist, with the relations. The
 * rotation test turns one layout by known angles and expects rotateTo to undo the turn. The last
 * two tests check how normalize rejects and applies multipliers, and how removeNode renumbers
 * nodes and their relations.
 */
package foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Layout, rotation and the rules of the net matrix.
 */
public class NetMXTest {

  private static NetMX net(String type, int size) throws Exception {
    NetMX mx = new NetMX(1, size);
    mx.setType(type);
    mx.initialize();
    return mx;
  }

  /**
   * Straight-line distance between two nodes, using the first three entries of getCrds as x, y and
   * z.
   */
  private static double dist(NetMX mx, int i, int j) {
    double[] a = mx.getNode(i).getCrds(), b = mx.getNode(j).getCrds();
    return Math.sqrt((a[0]-b[0])*(a[0]-b[0]) + (a[1]-b[1])*(a[1]-b[1]) + (a[2]-b[2])*(a[2]-b[2]));
  }

  @Test
  public void genCoordsKeepsTheDistancesOfADistanceNet() throws Exception {
    // The first three points lie in the plane z = 0 and the fourth is at z = 5, so all three
    // coordinates are needed to match the distances.
    double[][] p = {{0, 0, 0}, {3, 0, 0}, {0, 4, 0}, {1, 2, 5}};
    NetMX mx = net("Distance", 4);
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (i != j) {
          // Each relation is set in both directions to the true Euclidean distance, so genCoords
          // is expected to reproduce every pair to within 1e-6.
          mx.setRelation(i, j, Math.sqrt(Math.pow(p[i][0]-p[j][0], 2) + Math.pow(p[i][1]-p[j][1], 2) + Math.pow(p[i][2]-p[j][2], 2)));
        }
      }
    }
    mx.genCoords();
    for (int i = 0; i < 4; i++) {
      for (int j = i+1; j < 4; j++) {
        assertEquals(mx.getNode(i).getRelation(j), dist(mx, i, j), 1e-6);
      }
    }
  }

  @Test
  public void genCoordsPutsTheStrongestPairOfAStrengthNetClosest() throws Exception {
    NetMX mx = net("Strength", 4);
    // Triples are {from, to, strength}; pair 1-3 has the largest strength, 6, and pair 1-2 has no
    // relation at all.
    double[][] rels = {{0, 1, 1}, {0, 2, 2}, {1, 3, 6}, {2, 3, 1}, {0, 3, 3}};
    for (double[] r : rels) {
      mx.setRelation((int) r[0], (int) r[1], r[2]);
      mx.setRelation((int) r[1], (int) r[0], r[2]);
    }
    mx.genCoords();
    for (int i = 0; i < 4; i++) {
      for (int j = i+1; j < 4; j++) {
        // Every pair other than 1-3 must end up strictly farther apart than 1 and 3.
        if (i != 1 || j != 3) {
          assertTrue(i + "-" + j, dist(mx, 1, 3) < dist(mx, i, j));
        }
      }
    }
  }

  @Test
  public void rotateToBringsBackATurnedNet() throws Exception {
    double[][] p = {{1, 0, 0}, {0, 2, 0}, {0, 0, 3}, {1, 1, 1}};
    NetMX mx = net("Coordinates", 4), target = net("Coordinates", 4);
    // Angles in radians: 0.5 about Z, then -0.3 about X.
    double a = 0.5, b = -0.3;
    for (int i = 0; i < 4; i++) {
      mx.getNode(i).setCrdX(p[i][0]);
      mx.getNode(i).setCrdY(p[i][1]);
      mx.getNode(i).setCrdZ(p[i][2]);
      // Turned by a about Z, then by b about X.
      double x = Math.cos(a)*p[i][0] - Math.sin(a)*p[i][1], y = Math.sin(a)*p[i][0] + Math.cos(a)*p[i][1];
      target.getNode(i).setCrdX(x);
      target.getNode(i).setCrdY(Math.cos(b)*y - Math.sin(b)*p[i][2]);
      target.getNode(i).setCrdZ(Math.sin(b)*y + Math.cos(b)*p[i][2]);
    }
    mx.rotateTo(target);
    for (int i = 0; i < 4; i++) {
      for (int k = 0; k < 3; k++) {
        assertEquals(target.getNode(i).getCrds()[k], mx.getNode(i).getCrds()[k], 1e-6);
      }
    }
    // After one of other's two nodes gets the label x, rotateTo is expected to throw
    // NumberFormatException instead of rotating.
    NetMX other = net("Coordinates", 2);
    other.getNode(0).setLabel("x");
    try {
      mx.rotateTo(other);
      fail("one common label");
    } catch (NumberFormatException e) {
      // fewer than two common labels
    }
  }

  @Test
  public void normalizeNeedsSevenPositiveMultipliersAndRemoveNodeRenumbers() throws Exception {
    NetMX mx = net("Strength", 3);
    // Three rejected lists: only six values, seven values with a zero, and seven values with a
    // negative last value.
    double[][] bad = {{1, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 1, 1, 1}, {1, 1, 1, 1, 1, 1, -2}};
    for (double[] m : bad) {
      try {
        mx.normalize(m);
        fail(m.length + " values");
      } catch (NumberFormatException e) {
        // rejected
      }
    }
    mx.setRelation(2, 0, 4);
    mx.setRelation(2, 1, 5);
    mx.setRelation(0, 2, 3);
    // With node 1 removed, old node 2 moves to index 1: its relation to node 1 is dropped, its
    // relation to node 0 (4.0) stays, and node 0's relation to old node 2 (3.0) is re-keyed from 2
    // to 1; the IDs read "1 2" after renumbering.
    mx.removeNode(1);
    assertEquals(2, mx.getSize());
    assertEquals("1 2", mx.getNode(0).getID() + " " + mx.getNode(1).getID());
    assertEquals("{0=4.0}", mx.getNode(1).getRelations().toString());
    assertEquals("{1=3.0}", mx.getNode(0).getRelations().toString());
    // genCoords must still run on the net after the removal.
    mx.genCoords();
  }

  @Test
  public void normalizeScalesEachValueOnceAndSettingADefaultReplacesTheStoredValue() throws Exception {
    NetMX mx = net("Strength", 1);
    NetMX.NetNode n = mx.getNode(0);
    n.setNote(120);
    n.setSize(2);
    n.setBend(9192);
    n.setCrdX(3);
    // The two 0.5 multipliers halve note 120 to 60 and size 2 to 1.0; the second call leaves those
    // values as they are and doubles the bend's offset from 8192, so 9192 becomes 8192 + 2 * 1000
    // = 10192.
    mx.normalize(new double[] {1, 0.5, 1, 1, 1, 0.5, 1});
    // Bends scale around the centre 8192.
    mx.normalize(new double[] {1, 1, 1, 1, 1, 1, 2});
    assertEquals("60 1.0 10192", n.getNote() + " " + n.getSize() + " " + n.getBend());
    // Setting x back to 0 and the bend back to 8192 must read back as those values, not as the
    // earlier ones.
    n.setCrdX(0);
    n.setBend(8192);
    assertEquals("0.0 8192", n.getCrdX() + " " + n.getBend());
  }
}
