package foundation;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class allows for a nodular representation of a net matrix as well as retrieval of
 * spatial coordinates, coloration levels, node size, shape and relations of each singular node.
 */

public class NetMX {


  /**
   * Size is tracked separately from Nodes. The constructors, setSize, setNodes, addNode and
   * removeNode change it, and genCoords sizes its matrix from it.
   */
  private int MatrixID;
  private int Size;
  private boolean Symmetry;
  private String Name;
  private String Type;
  private ArrayList<NetNode> Nodes;

  /**
   * Create a new NetMX object.
   * @param id The matrix ID.
   * @param size The size of the matrix.
   */
  public NetMX(int id, int size) throws NumberFormatException {
    MatrixID = 0;
    Size = 0;
    Symmetry = false;
    Name = "";
    Type = "";
    Nodes = new ArrayList<NetNode>();
    if (id <= 0) {
      throw new NumberFormatException("You must specify a valid Matrix ID (id > 0)");
    }
    if (size < 1) {
      throw new NumberFormatException("You must specify a valid Matrix Size (size > 0)");
    }
    Size = size;
    MatrixID = id;
  }

  /**
   * Create a new NetMX.
   * @param id The Matrix id.
   */
  public NetMX(int id) throws NumberFormatException {
    MatrixID = 0;
    Size = 0;
    Symmetry = false;
    Name = "";
    Type = "";
    Nodes = new ArrayList<NetNode>();
    if (id <= 0) {
      throw new NumberFormatException("You must specify a valid Matrix ID (id > 0)");
    }
    // Size stays 0 here, so initialize throws until setSize is called.
    MatrixID = id;
  }

  /**
   * Create a new NetMX
   */
  public NetMX() {
    MatrixID = 0;
    Size = 0;
    Symmetry = false;
    Name = "";
    Type = "";
    Nodes = new ArrayList<NetNode>();
  }

  /**
   * Set the symmetry for the actual net matrix.
   * @param sym True or False.
   */
  public void setSymmetry(boolean sym) {
    Symmetry = sym;
  }

  /**
   * Add a new node to the net.
   */
  public void addNode() {
    // The new ID is one past the current count, which keeps ID = index + 1. Size grows with it so
    // that genCoords and initialize see the new count.
    Nodes.add(new NetNode(Nodes.size() + 1));
    Size++;
  }

  /**
   * Assign a node to the net matrix.
   * @param id The id of the node to replace.
   * @param n The node determining the assignment.
   */
  public void setNode(int id, NetNode n) {
    Nodes.set(id, n);
  }

  /**
   * Set the list of nodes for the net.
   * @param nodes The ArrayList of NetNodes.
   */
  public void setNodes(ArrayList<NetNode> nodes) {
    // The list is kept by reference and Size is read from it once. Nodes added or removed through
    // the list later do not update Size.
    Nodes = nodes;
    Size = nodes.size();
  }

  /**
   * Remove a node from the net matrix and renumber the remaining nodes.
   * @param ns The 0 based index of a node.
   */
  public void removeNode(int ns) throws NumberFormatException {
    if (Nodes.size() <= ns) {
      throw new NumberFormatException("Invalid Node Index " + ns + " for size " + Nodes.size());
    }
    // The remaining nodes keep their order and are renumbered from 1, so ID equals index + 1
    // afterwards. Each node also drops its relation keyed by the removed index, and every key above
    // it moves down by one, so each remaining relation stays on the same pair of nodes.
    ArrayList<NetNode> nodes = new ArrayList<NetNode>();
    for (int i = 0; i < Nodes.size(); i++) {
      if (i != ns) {
        NetNode n = Nodes.get(i);
        // A node without a stored Label reports its ID as its label, so renumbering also changes
        // the label that getCrds and rotateTo match on.
        n.setID(nodes.size()+1);
        n.removeRelation(ns);
        for (int k = ns + 1; k < Nodes.size(); k++) {
          if (n.getRelations().containsKey(k)) {
            n.addRelation(k - 1, n.getRelations().remove(k));
          }
        }
        nodes.add(n);
      }
    }
    Nodes = nodes;
    Size = nodes.size();
  }


  /**
   * Set the relation (Strength) for id1 to id2
   * @param nid The id of the first node
   * @param tid The id of the target node (id2)
   * @param str The strenght of the relation, if 0 removes the relation.
   */
  public void setRelation(int nid, int tid, double str) throws NumberFormatException {
    // Node ids here are 0-based list indices, and the target index becomes the relation key.
    if ((Nodes.size() <= nid) || (Nodes.size() <= tid)) {
      throw new NumberFormatException("Invalid Node ID " + nid + " for relation set with " + tid + " str " + str);
    }
    if (str < 0) {
      throw new NumberFormatException("Invalid node relation str " + str);
    }
    NetNode n = Nodes.get(nid);
    if (str == 0){
      n.removeRelation(tid);
    } else {
      n.addRelation(tid, str);
    }
  }

  /**
   * Set the relations of a node to a list of target nodes.
   * @param nid The Node id
   * @param list The array of 1 based ids to be set, 0 entries are skipped.
   * @param str The strength, if 0 removes the relations.
   */
  public void setRelations(int nid, int[] list, double str) {
    NetNode n = Nodes.get(nid);
    if (str == 0) {
      for (int i = 0; i < list.length; i++) {
        if (list[i] == 0) {
          continue;
        }
        // List entries are 1-based and are turned into 0-based keys, so {3, 0, 5} touches keys 2
        // and 4.
        n.removeRelation(list[i] - 1);
      }
      return;
    }
    for (int i = 0; i < list.length; i++) {
      if (list[i] == 0) {
        continue;
      }
      n.addRelation(list[i] - 1, str);
    }
  }

  /**
   * Set a new id for the net.
   * @param id The new id.
   */
  public void setID(int id) throws NumberFormatException {
    if (id <= 0) {
      throw new NumberFormatException("You must specify a valid Matrix ID (id > 0)");
    }
    MatrixID = id;
  }

  /**
   * Set the size of the net.
   * @param size The size in nodes.
   */
  public void setSize(int size) throws NumberFormatException {
    if (size < 1) {
      throw new NumberFormatException("You must specify a valid Matrix Size (size > 0)");
    }
    // Only the count changes here, and the node list is rebuilt only by initialize.
    Size = size;
  }

  /**
   * Set the name of the net.
   * @param name The name of the net.
   */
  public void setName(String name) {
    Name = name;
  }

  /**
   * Set the Type of the net
   * @param type The Type of the net, "Strength", "Distance" or "Coordinates".
   */
  public void setType(String type) throws Exception {
    if ((!type.equals("Strength")) && (!type.equals("Distance")) && (!type.equals("Coordinates"))) {
      throw new Exception("Invalid Matrix Type : Must be one of Strength, Distance or Coordinates");
    }
    Type = type;
  }

  /**
   * Normalize the net nodes parameters.
   * @param mult The Multiplier array, it must contain 7 values ( coordinates, size, color, spinrate, relations, note, bend ),
   * if one or more values is 1, this step will not be applied.
   */
  public void normalize(double[] mult) throws NumberFormatException {
    if (mult.length != 7) {
      throw new NumberFormatException("Invalid Multiplier Array - not 7 elements.");
    }
    for (int i = 0; i < 7; i++) {
      // Only positive multipliers pass. This keeps each scaled value on the same side of zero and
      // keeps notes non-negative.
      if (mult[i] <= 0) {
        throw new NumberFormatException("Invalid Multiplier (" + mult[i] + ") at position " + i);
      }
    }
    // A step is skipped when its multiplier is exactly 1, since multiplying by 1 would leave the
    // value unchanged.
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      if (mult[0] != 1) {
        n.setCrdX(n.getCrdX() * mult[0]);
        n.setCrdY(n.getCrdY() * mult[0]);
        n.setCrdZ(n.getCrdZ() * mult[0]);
      }
      if (mult[1] != 1) {
        n.setSize(n.getSize() * mult[1]);
      }
      if (mult[2] != 1) {
        n.setColorR(n.getColorR() * mult[2]);
        n.setColorG(n.getColorG() * mult[2]);
        n.setColorB(n.getColorB() * mult[2]);
      }
      if (mult[3] != 1) {
        n.setSpinRate(n.getSpinRate() * mult[3]);
      }
      if (mult[4] != 1) {
        n.normalizeRelations(mult[4]);
      }
      if (mult[5] != 1) {
        // The product is rounded to the nearest whole note, so note 61 with multiplier 0.5 gives
        // 30.5, stored as 31. A result of 60 is not stored because 60 is the default note.
        double d = n.getNote() * mult[5];
        n.setNote((int) Math.round(d));
      }
      // Bends scale around the centre 8192, so a stored bend of 8292 with multiplier 2 becomes
      // 8392.
      if (mult[6] != 1) {
        double d = (n.getBend() - 8192) * mult[6];
        n.setBend((int) Math.round(d) + 8192);
      }
    }
  }

  public void initialize() throws NumberFormatException {
    if (Size < 1) {
      throw new NumberFormatException("You must specify a valid Matrix Size (size > 0)");
    }
    // Existing nodes and their relations are discarded and replaced by Size fresh nodes with IDs 1
    // to Size.
    Nodes.clear();
    for (int i = 0; i < Size; i++) {
      Nodes.add( new NetNode(i+1) );
    }
  }

  /**
   * Return the matrix symmetry.
   * @return Returns True if the relations matrix is symmetrical.
   */
  public boolean isSymmetrical() {
    return Symmetry;
  }

  /**
   * Create a new net node with the given id, without adding it to the net.
   * @param id The id of the new NetNode.
   * @return The NetNode instance.
   */
  public NetNode newNode(int id) {
    return new NetNode(id);
  }

  /**
   * Retrieve the node at the specified index.
   * @param id The index of the node, in the 0 <= id < Size range.
   * @return The requested node.
   */
  public NetNode getNode(int id) {
    // The index is 0-based while node IDs are 1-based, so getNode(i).getID() is i + 1 after
    // initialize, addNode or removeNode.
    return Nodes.get(id);
  }

  /**
   * Return all the nodes.
   * @return The nodes.
   */
  public ArrayList<NetNode> getNodes() {
    // This returns the live list, and adding to or removing from it does not update Size.
    return Nodes;
  }

  /**
   * Return the type of the net : "Strength", "Distance" or "Coordinates"
   * @return The type of the net.
   */
  public String getType() {
    return Type;
  }

  /**
   * Return the ID of the net.
   * @return The ID of the net.
   */
  public int getID() {
    return MatrixID;
  }

  /**
   * Return the name of the net.
   * @return The name of the net.
   */
  public String getName() {
    return Name;
  }

  /**
   * Return the size of the net.
   * @return The size of the net in nodes.
   */
  public int getSize() {
    return Size;
  }

  /**
   * Return the absolute maximum of coordinates for the net (i.e. max(x,y,z) )
   * @return The absolute maximum coordinate.
   */
  public double getMaxAbsCrd() {
    // Because the search starts at 0, the result is 0 for an empty net and is never negative. The
    // other maximum methods below work the same way.
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      if (Math.abs(n.getCrdX()) > max) {
        max = Math.abs(n.getCrdX());
      }
      if (Math.abs(n.getCrdY()) > max) {
        max = Math.abs(n.getCrdY());
      }
      if (Math.abs(n.getCrdZ()) > max) {
        max = Math.abs(n.getCrdZ());
      }
    }
    return max;
  }

  /**
   * Returns the maximum size of the net nodes.
   * @return The maximum size for a node contained in the net.
   */
  public double getMaxSize() {
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      if (n.getSize() > max) {
        max = n.getSize();
      }
    }
    return max;
  }

  /**
   * Returns the maximum color level of the nodes.
   * @return The maximum color level.
   */
  public double getMaxColor() {
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      if (n.getColorR() > max) {
        max = n.getColorR();
      }
      if (n.getColorG() > max) {
        max = n.getColorG();
      }
      if (n.getColorB() > max) {
        max = n.getColorB();
      }
    }
    return max;
  }

  /**
   * Return the maximum spin rate of the nodes.
   * @return The maximum spin rate.
   */
  public double getMaxSpinRate() {
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      if (n.getSpinRate() > max) {
        max = n.getSpinRate();
      }
    }
    return max;
  }

  /**
   * Return the maximum relation in the net.
   * @return The maximum relation strenght.
   */
  public double getMaxRelation() {
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      double mrel = n.getMaxRelation();
      if (mrel > max) {
        max = mrel;
      }
    }
    return max;
  }

  /**
   * Return the maximum absolute bend value of the nodes.
   * @return The maximum absolute bend.
   */
  public int getMaxAbsBend() {
    int max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      // An unset bend reads as 8192, so any node without a stored Bend makes the result at least
      // 8192.
      int bend = Math.abs(n.getBend());
      if (bend > max) {
        max = bend;
      }
    }
    return max;
  }

  /**
   * Return the maximum note contained in the net.
   * @return The maximum note value (in Midi note).
   */
  public int getMaxNote() {
    int max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      // An unset note reads as 60, so any node without a stored Note makes the result at least 60.
      int note = n.getNote();
      if (note > max) {
        max = note;
      }
    }
    return max;
  }

  /**
   * Generate the coordinates of the net according to relations strength.
   * This function is used for Strength and Distance matrixes, it generate the coordinates (x,y,z) for each node.
   * Each node must have initialized the relations in order to work properly.
   */
  public void genCoords() {
    // A Coordinates net already holds its positions, so they are left as they are.
    if (Type.equals("Coordinates")) {
      return;
    }
    // The matrix is sized from Size, not from the node list, so the two must agree for these loops
    // to stay in range.
    double[][] mx = new double[Size][Size];
    //Convert the net matrixes into array matrixes
    for (int i = 0; i < Size; i++) {
      mx[i][i] = 0;
      for (int j = i+1; j < Size; j++) {
        mx[i][j] = 0;
        mx[j][i] = 0;
      }
    }
    double max = 0;
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      Hashtable<Integer, Double> rels = n.getRelations();
      Enumeration<Integer> keys = rels.keys();
      while (keys.hasMoreElements()) {
        Integer j = keys.nextElement();
        Double str = rels.get(j);
        // Relation keys are used directly as 0-based column indices, so every key must be below
        // Size. The row index i must also stay below Size.
        mx[ i ][ j.intValue() ] = str.doubleValue();
        if (str > max) {
          max = str;
        }
      }
    }
    // For a Strength net, each strength becomes a distance of max minus strength, so the strongest
    // relation gets distance 0. Absent relations are first set to -1 so they end at max + 1,
    // farther than any real relation. With max 5, strength 5 gives 0, strength 2 gives 3 and no
    // relation gives 6.
    if (Type.equals("Strength")) {
      //Set the value for non-related nodes and
      //change the matrix to the analogous distance matrix.
      for (int i = 0; i < Size; i++) {
        // The diagonal is converted the same way, so a node with no self relation ends at max + 1
        // from itself.
        if (mx[ i ][ i ] == 0) {
          mx[ i ][ i ] = -1;
        }
        mx[ i ][ i ] = max - mx[ i ][ i ];
        for (int j = i+1; j < Size; j++) {
          if (mx[ i ][ j ] == 0) {
            mx[ i ][ j ] = -1;
          }
          if (mx[ j ][ i ] == 0) {
            mx[ j ][ i ] = -1;
          }
          mx[ i ][ j ] = max - mx[ i ][ j ];
          mx[ j ][ i ] = max - mx[ j ][ i ];
        }
      }
    }
    // For a Distance net the stored values are used as they are, so a pair with no relation counts
    // as distance 0.
    CoordinateUtils CU = new CoordinateUtils();
    mx = CU.mdsjCoordinates(3, mx);
    // The result is read as one row per node, with x, y and z in columns 0 to 2. Row i goes to the
    // node at index i.
    for (int i = 0; i < mx.length; i++) {
      NetNode n = Nodes.get(i);
      n.setCrdX(mx[ i ][ 0 ]);
      n.setCrdY(mx[ i ][ 1 ]);
      n.setCrdZ(mx[ i ][ 2 ]);
    }
  }

  /**
   * Rotate the current net matrix to the same 3d coordinates as the target matrix.
   * @param mx The target matrix.
   * @throws NumberFormatException, Exception
   */
  public void rotateTo(NetMX mx) throws NumberFormatException, Exception {
    // The two nets are matched by label. An unlabeled node's label is its ID, so unlabeled nodes
    // match by ID.
    Hashtable<String, Double[]> myCrds = getCrds();
    Hashtable<String, Double[]> rCrds = mx.getCrds();
    //Gather the common coordinates for the two matrixes ( the nodes must be compared to each others ! )
    ArrayList<String> colabels = new ArrayList<String>();
    Enumeration<String> keys = myCrds.keys();
    while (keys.hasMoreElements()) {
      String lbl = keys.nextElement();
      if (rCrds.containsKey(lbl)) {
        colabels.add(lbl);
      }
    }
    //Test if there are enough coordinates..
    if (colabels.size() < 2) {
      throw new NumberFormatException("There must be at least two common concepts between the two matrixes.");
    }
    //Now performs the rotation
    CoordinateUtils CU = new CoordinateUtils();
    myCrds = CU.rotateV(myCrds, rCrds, colabels, 5000);
    //Update the source matrix accordingly
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      String lbl = n.getLabel();
      // Every node label is expected to be a key of the rotated table. A missing one leaves crds
      // null, and the next line throws NullPointerException.
      Double[] crds = myCrds.get(lbl);
      n.setCrdX(crds[ 0 ]);
      n.setCrdY(crds[ 1 ]);
      n.setCrdZ(crds[ 2 ]);
    }
  }

  /**
   * Return a set of coordinates for the actual net.
   * @return The 3D coordinates table with the following format : ( Nodes Labels Node[] (x,y,z) )
   */
  public Hashtable<String, Double[]> getCrds() {
    Hashtable<String, Double[]> crds = new Hashtable<String, Double[]>();
    for (int i = 0; i < Nodes.size(); i++) {
      NetNode n = Nodes.get(i);
      Double[] crd = {n.getCrdX(), n.getCrdY(), n.getCrdZ()};
      // Keys are labels, so nodes sharing a label collapse into one entry, which holds the
      // coordinates of the later node.
      crds.put(n.getLabel(), crd);
    }
    return crds;
  }


  /**
   * Subclass a NetNode
   */
  public class NetNode {

    private boolean isHidden;
    private Hashtable<Integer, Double> Relations;
    /**
     * Every node property except relations and the hidden flag is stored here as a string. A key
     * is absent when its value equals the default, and the getters then return that default: note
     * 60, bend 8192, size 1.0, shape "Point", 0 for coordinates, colors, spin and instrument, and
     * the ID for the label.
     */
    private Hashtable<String, String> Parameters;

    /**
     * Default constructor for NetNode, creates an empty relations table
     * @param id The ID of the node.
     */
    public NetNode(int id) {
      isHidden = false;
      Relations = new Hashtable<Integer, Double>();
      Parameters = new Hashtable<String, String>();
      Parameters.put("ID", String.valueOf(id));
    }

    /**
     * Creates an identical NetNode.
     * @param n The NetNode to copy.
     */
    public NetNode(NetNode n) {
      // Entries are copied into new tables, so a later put or remove on either node leaves the
      // other unchanged. The hidden flag is not copied, so the copy starts visible.
      isHidden = false;
      Relations = new Hashtable<Integer, Double>();
      Parameters = new Hashtable<String, String>();
      Hashtable<Integer,Double> r = n.getRelations();
      Hashtable<String,String> p = n.getParameters();
      Enumeration<Integer> k = r.keys();
      Enumeration<String> kk = p.keys();
      Integer i;
      String ii;
      while (k.hasMoreElements()) {
        i = k.nextElement();
        Relations.put(i, r.get(i));
      }
      while (kk.hasMoreElements()) {
        ii = kk.nextElement();
        Parameters.put(ii, p.get(ii));
      }
    }

    /**
     * Return all the nodes parameters in a fast Object vector ( for Tables and Drawing components ).
     * @return An array of parameters :  ID, Label, Shape, Size, Note, Bend, crdx, crdy, crdz, colorR, colorG, colorB.
     */
    public Object[] toObject() {
      return new Object[]{ getID(), getLabel(), getShape(), getSize(), getNote(), getBend(), getCrdX(), getCrdY(), getCrdZ(), getColorR(), getColorG(), getColorB() };
    }

    /**
     * Whether the current node is hidden during drawings.
     * @return True if hidden.
     */
    public boolean isHidden() {
      return isHidden;
    }


    /**
     * Return the Instrument ID for the specified note.
     * @return The Instrument ID or 0 if not set.
     */
    public int getInstrument() {
      int inst = 0;
      if (Parameters.containsKey("Instrument")) {
        // The stored string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        inst = Integer.valueOf(Parameters.get("Instrument")).intValue();
      }
      return inst;
    }

    /**
     * Return all the parameters in a table as ( name, value ).
     * @return The parameters table.
     */
    public Hashtable<String, String> getParameters() {
      // This returns the live table, so changes made through it change this node.
      return Parameters;
    }


    /**
     * Return the id of the node.
     * @return The id of the node.
     */
    public int getID() {
      return Integer.valueOf(Parameters.get("ID")).intValue();
    }


    /**
     * Return the node Bending level.
     * @return The bending, 8192 if not set.
     */
    public int getBend() {
      int bend = 8192;
      if (Parameters.containsKey("Bend")) {
        bend = Integer.valueOf(Parameters.get("Bend")).intValue();
      }
      return bend;
    }


    /**
     * Return the MIDI note corresponding to the node.
     * @return The midi note, 60 if not set.
     */
    public int getNote() {
      int note = 60;
      if (Parameters.containsKey("Note")) {
        note = Integer.valueOf(Parameters.get("Note")).intValue();
      }
      return note;
    }

    /**
     * Return the label of the node.
     * @return The Label of the node.
     */
    public String getLabel() {
      if (Parameters.containsKey("Label")) {
        return Parameters.get("Label");
      }
      return Parameters.get("ID");
    }

    /**
     * Return the shape of the node.
     * @return The shape of the node, "Point" if not set.
     */
    public String getShape() {
      if (Parameters.containsKey("Shape")) {
        return Parameters.get("Shape");
      }
      return "Point";
    }

    /**
     * Return the size of the node.
     * @return The size of the node.
     */
    public double getSize() {
      if (Parameters.containsKey("Size")) {
        return Double.valueOf(Parameters.get("Size")).doubleValue();
      }
      return 1.0;
    }

    /**
     * Return the x coordinate of the node.
     * @return The x coordinate of a node.
     */
    public double getCrdX() {
      if (Parameters.containsKey("crdX")) {
        return Double.valueOf(Parameters.get("crdX")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the y coordinate of the node.
     * @return The y coordinate of the node.
     */
    public double getCrdY() {
      if (Parameters.containsKey("crdY")) {
        return Double.valueOf(Parameters.get("crdY")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the z coordinate of the node.
     * @return The z coordinate of the node.
     */
    public double getCrdZ() {
      if (Parameters.containsKey("crdZ")) {
        return Double.valueOf(Parameters.get("crdZ")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the red component of the node.
     * @return The red color component.
     */
    public double getColorR() {
      if (Parameters.containsKey("colorR")) {
        return Double.valueOf(Parameters.get("colorR")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the green component of the node.
     * @return The green color component.
     */
    public double getColorG() {
      if (Parameters.containsKey("colorG")) {
        return Double.valueOf(Parameters.get("colorG")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the blue component of the node.
     * @return The blue color component.
     */
    public double getColorB() {
      if (Parameters.containsKey("colorB")) {
        return Double.valueOf(Parameters.get("colorB")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the spinning rate of the node.
     * @return The spinning rate.
     */
    public double getSpinRate() {
      if (Parameters.containsKey("Spin")) {
        return Double.valueOf(Parameters.get("Spin")).doubleValue();
      }
      return 0;
    }

    /**
     * Return the relation from the current node to the specified node id.
     * @param node The target node id.
     * @return The strength of the relation.
     */
    public double getRelation(int node) {
      if (Relations.containsKey( node ) ) {
        return Relations.get( node );
      }
      return 0;
    }

    /**
     * Return the maximum relation level contained in the node.
     * @return The maximum relation level.
     */
    public double getMaxRelation() {
      double max = 0;
      Enumeration<Integer> keys = Relations.keys();
      while (keys.hasMoreElements()) {
        double rel = Relations.get(keys.nextElement());
        if (rel > max) {
          max = rel;
        }
      }
      return max;
    }

    /**
     * Return the relation hash of the node.
     * @return The relation Hash to other nodes.
     */
    public Hashtable<Integer, Double> getRelations() {
      // This returns the live table, so changes made through it change this node.
      return Relations;
    }

    /**
     * Return the 3D Coordinates of the actual selected node.
     * @return
     * double [3] = x, y, z coordinates of the actual node.
     */
    public double[] getCrds() {
      double[] crds = new double[]{0,0,0};
      if (Parameters.containsKey("crdX")) {
        crds[0] = Double.valueOf(Parameters.get("crdX")).doubleValue();
      }
      if (Parameters.containsKey("crdY")) {
        crds[1] = Double.valueOf(Parameters.get("crdY")).doubleValue();
      }
      if (Parameters.containsKey("crdZ")) {
        crds[2] = Double.valueOf(Parameters.get("crdZ")).doubleValue();
      }
      return crds;
    }

    /**
     * Return the 3D Coordinates of the actual selected node.
     * @return
     * float [3] = x, y, z coordinates of the actual node.
     */
    public float[] getCrdsf() {
      // The stored strings are parsed as float, so any precision beyond float is dropped.
      float[] f = new float[]{0,0,0};
      if (Parameters.containsKey("crdX")) {
        f[0] = Float.valueOf(Parameters.get("crdX")).floatValue();
      }
      if (Parameters.containsKey("crdY")) {
        f[1] = Float.valueOf(Parameters.get("crdY")).floatValue();
      }
      if (Parameters.containsKey("crdZ")) {
        f[2] = Float.valueOf(Parameters.get("crdZ")).floatValue();
      }
      return f;
    }

    /**
     * Return the actual node colors.
     * @return
     * double [4] = Red, Green, Blue, Alpha components.
     */
    public double[] getColors() {
      // The fourth (alpha) element is never filled here and stays 0.
      double[] colors = new double[]{0,0,0,0};
      if (Parameters.containsKey("colorR")) {
        colors[0] = Double.valueOf(Parameters.get("colorR")).doubleValue();
      }
      if (Parameters.containsKey("colorG")) {
        colors[1] = Double.valueOf(Parameters.get("colorG")).doubleValue();
      }
      if (Parameters.containsKey("colorB")) {
        colors[2] = Double.valueOf(Parameters.get("colorB")).doubleValue();
      }
      return colors;
    }

    /**
     * Return the actual node colors.
     * @return
     * float [4] = Red, Green, Blue, Alpha components.
     */
    public float[] getColorsf() {
      float[] colors = new float[]{0,0,0,0};
      if (Parameters.containsKey("colorR")) {
        colors[0] = Float.valueOf(Parameters.get("colorR")).floatValue();
      }
      if (Parameters.containsKey("colorG")) {
        colors[1] = Float.valueOf(Parameters.get("colorG")).floatValue();
      }
      if (Parameters.containsKey("colorB")) {
        colors[2] = Float.valueOf(Parameters.get("colorB")).floatValue();
      }
      return colors;
    }

    /**
     * Set the instrument for the actual note.
     * @param id The ID of the instrument, 0 is the default.
     * @param isize The size of the instrument table.
     */
    public void setInstrument(int id, int isize) throws NumberFormatException {
      if (id < 0 || id >= isize) {
        throw new NumberFormatException("Invalid Instrument ID " + id + " (0 <= id < " + isize + ").");
      }
      if (id == 0) {
        Parameters.remove("Instrument");
        return;
      }
      Parameters.put("Instrument", String.valueOf(id));
    }

    /**
     * Set the NOTE for the actual note.
     * @param note The Note (>= 0).
     */
    public void setNote(int note) throws NumberFormatException {
      if (note < 0) {
        throw new NumberFormatException("Invalid Note (" + note + ") (0 <= note).");
      }
      if (note == 60) {
        Parameters.remove("Note");
        return;
      }
      Parameters.put("Note", String.valueOf(note));
    }

    /**
     * Set relations for the actual note.
     * @param rels The relation Hashtable where Key -> The index of the related note & value -> The strenght of the relation.
     */
    public void setRelations(Hashtable<Integer, Double> rels) {
      // The given table is kept, not copied, so later changes to it affect this node.
      Relations = rels;
    }

    /**
     * Set the bending for the actual note.
     * @param bend The value of bend.
     */
    public void setBend(int bend) {
      // 8192 is what getBend reports for an unset bend, so it is not stored and a stored bend is
      // removed.
      if (bend == 8192) {
        Parameters.remove("Bend");
        return;
      }
      Parameters.put("Bend", String.valueOf(bend));
    }

    /**
     * Remove a relation from the actual note.
     * @param id The id of the note to remove the relation with.
     */
    public void removeRelation(int id) {
      if (Relations.containsKey(id) ) {
        Relations.remove(id);
      }
    }

    /**
     * Add a relation to the actual note.
     * @param node The id of the final node for the relation.
     * @param str The value of the relation.
     */
    public void addRelation(int node, double str) {
      Relations.put(node, str);
    }

    /**
     * Set the id of the actual node.
     * @param id The id for the node.
     */
    public void setID(int id) {
      Parameters.put("ID", String.valueOf(id));
    }

    /**
     * Set the label of the actual note.
     * @param label The label of the note.
     */
    public void setLabel(String label) {
      // A label equal to the current ID is not stored, and a stored label is removed, because
      // getLabel already falls back to the ID.
      if (label.equals(Parameters.get("ID"))) {
        Parameters.remove("Label");
        return;
      }
      Parameters.put("Label", label);
    }

    /**
     * Set the shape of the actual note.
     * @param shape The shape of the note.
     */
    public void setShape(String shape) {
      if (shape.equals("Point")) {
        Parameters.remove("Shape");
        return;
      }
      Parameters.put("Shape", shape);
    }

    /**
     * Set the size of the actual note
     * @param size The size.
     */
    public void setSize(double size) {
      // 1.0 is the size getSize reports when unset, so it is not stored and a stored size is
      // removed. The coordinate, color and spin setters below treat 0 the same way.
      if (size == 1.0) {
        Parameters.remove("Size");
        return;
      }
      Parameters.put("Size", String.valueOf(size));
    }

    /**
     * Set the x coordinate of the actual note.
     * @param crd The x coordinate.
     */
    public void setCrdX(double crd) {
      if (crd == 0) {
        Parameters.remove("crdX");
        return;
      }
      Parameters.put("crdX", String.valueOf(crd));
    }

    /**
     * Set the y coordinate of the actual note.
     * @param crd The y coordinate.
     */
    public void setCrdY(double crd) {
      if (crd == 0) {
        Parameters.remove("crdY");
        return;
      }
      Parameters.put("crdY", String.valueOf(crd));
    }

    /**
     * Set the z coordinate of the actual node.
     * @param crd the z coordinate.
     */
    public void setCrdZ(double crd) {
      if (crd == 0) {
        Parameters.remove("crdZ");
        return;
      }
      Parameters.put("crdZ", String.valueOf( crd ));
    }

    /**
     * Set the red component of the actual node.
     * @param color The new red component for the node.
     */
    public void setColorR(double color) {
      if (color == 0) {
        Parameters.remove("colorR");
        return;
      }
      Parameters.put("colorR", String.valueOf(color));
    }

    /**
     * Set the green component of the actual node.
     * @param color The new green component for the node.
     */
    public void setColorG(double color) {
      if (color == 0) {
        Parameters.remove("colorG");
        return;
      }
      Parameters.put("colorG", String.valueOf(color));
    }

    /**
     * Set the blue component of the actual node.
     * @param color The new blue component for the node.
     */
    public void setColorB(double color) {
      if (color == 0) {
        Parameters.remove("colorB");
        return;
      }
      Parameters.put("colorB", String.valueOf(color));
    }

    /**
     * Set if the node should be hidden or displayed during drawing operations.
     * @param hidden True for Hidden, False for Displayed.
     */
    public void setHidden(boolean hidden) {
      isHidden = hidden;
    }

    /**
     * Set the spin rate for the actual node.
     * @param d The spin rate, 0.0 = immobile.
     */
    public void setSpinRate(double d) {
      if (d == 0) {
        Parameters.remove("Spin");
        return;
      }
      Parameters.put("Spin", String.valueOf(d));
    }

    /**
     * Delete all the relations from the node.
     */
    public void clearRelations() {
      Relations.clear();
    }

    /**
     * Normalize the node relation level.
     * @param mult The multiplier (i.e. 1 will not change relations, .5 will reduce them by half, etc...)
     */
    public void normalizeRelations(double mult) throws NumberFormatException {
      if (mult <= 0) {
        throw new NumberFormatException("Multiplier error : " + mult);
      }
      Enumeration<Integer> keys = Relations.keys();
      while (keys.hasMoreElements()) {
        // Putting a new value under an existing key adds no key, so the enumeration still visits
        // each key exactly once.
        Integer key = keys.nextElement();
        double rel = Relations.get(key);
        rel *= mult;
        Relations.put(key, rel);
      }
    }

  }

}
