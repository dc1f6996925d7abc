package foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealVector;

/**
 * Coordinate work for NetMX: a 3D layout from a distance matrix and the rotation of one layout
 * onto another.
 */
public class CoordinateUtils {

  /**
   * Classical multidimensional scaling of a distance matrix.
   * @param dim The number of coordinates per point.
   * @param dist The n x n distances; it is taken as symmetric, with 0 on its diagonal.
   * @return n rows of dim coordinates, row i for point i.
   */
  public double[][] mdsjCoordinates(int dim, double[][] dist) {
    int n = dist.length;
    // Squared distances, with each pair averaged over both directions.
    double[][] d2 = new double[n][n];
    double[] mean = new double[n];
    double all = 0;
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        double d = (i == j) ? 0 : (dist[i][j] + dist[j][i]) / 2.0;
        d2[i][j] = d * d;
        mean[i] += d2[i][j] / n;
      }
      all += mean[i] / n;
    }
    // Double centring, B = -1/2 J D2 J, filled on both sides of the diagonal at once so that B
    // stays exactly symmetric.
    Array2DRowRealMatrix b = new Array2DRowRealMatrix(n, n);
    for (int i = 0; i < n; i++) {
      for (int j = i; j < n; j++) {
        double v = -0.5 * (d2[i][j] - mean[i] - mean[j] + all);
        b.setEntry(i, j, v);
        b.setEntry(j, i, v);
      }
    }
    final EigenDecomposition ed = new EigenDecomposition(b);
    Integer[] order = new Integer[n];
    for (int i = 0; i < n; i++) {
      order[i] = i;
    }
    // Largest eigenvalue first.
    Arrays.sort(order, new Comparator<Integer>() {
      public int compare(Integer x, Integer y) {
        return Double.compare(ed.getRealEigenvalue(y), ed.getRealEigenvalue(x));
      }
    });
    double[][] crds = new double[n][dim];
    for (int k = 0; k < dim && k < n; k++) {
      double l = ed.getRealEigenvalue(order[k]);
      if (l <= 0) {
        continue;
      }
      RealVector v = ed.getEigenvector(order[k]);
      for (int i = 0; i < n; i++) {
        crds[i][k] = v.getEntry(i) * Math.sqrt(l);
      }
    }
    return crds;
  }

  /**
   * Rotate a set of 3D points about the origin onto a target set, matched by label.
   * @param crds The points to rotate ( Label -> x, y, z ).
   * @param target The points to reach.
   * @param labels The labels held by both sets; only these steer the rotation.
   * @param iterations The maximum number of passes over the XY, XZ and YZ planes.
   * @return A new table with every point of crds, rotated.
   */
  public Hashtable<String, Double[]> rotateV(Hashtable<String, Double[]> crds, Hashtable<String, Double[]> target, ArrayList<String> labels, int iterations) {
    Hashtable<String, Double[]> rot = new Hashtable<String, Double[]>();
    Enumeration<String> keys = crds.keys();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      rot.put(key, crds.get(key).clone());
    }
    int[][] planes = {{0, 1}, {0, 2}, {1, 2}};
    for (int it = 0; it < iterations; it++) {
      boolean turned = false;
      for (int[] pl : planes) {
        int a = pl[0], b = pl[1];
        // The least-squares angle in plane (a, b), e.g. p = (1, 0) and q = (0, 1) give 90 degrees.
        double num = 0, den = 0;
        for (String lbl : labels) {
          Double[] p = rot.get(lbl), q = target.get(lbl);
          num += p[a] * q[b] - p[b] * q[a];
          den += p[a] * q[a] + p[b] * q[b];
        }
        double t = Math.atan2(num, den);
        if (Math.abs(t) >= 1e-9) {
          turned = true;
        }
        double cos = Math.cos(t), sin = Math.sin(t);
        for (Double[] p : rot.values()) {
          double pa = p[a], pb = p[b];
          p[a] = cos * pa - sin * pb;
          p[b] = sin * pa + cos * pb;
        }
      }
      if (!turned) {
        break;
      }
    }
    return rot;
  }

}
