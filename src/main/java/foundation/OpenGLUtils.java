/*
 * Renders a network graph and its reference grids with fixed-function OpenGL and GLUT. drawEdges
 * walks every visible node and each entry of its relation table, filters and reshapes the weights
 * using DR's getters, and passes line segments or self loops to the two drawEdge overloads.
 * drawNode scales a node's coordinates by the spread percentage and sends them to one shape
 * routine. Each primitive routine pushes the matrix, applies the stored X rotation then the Y
 * rotation, draws, and pops. Labels are drawn after that pop through drawText, which applies the
 * same rotation itself. The two angles and the world size are the only shared state, and every
 * draw call reads them, so they must be set before a frame is drawn.
 */
package foundation;

import com.sun.opengl.util.GLUT;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.opengl.GL;

import jl12.DRemote;

public class OpenGLUtils {
  /**
   * Angles in degrees passed to glRotatef about the X and Y axes by every draw routine, so
   * changing these two values turns the whole scene.
   */
  private float view_rotx = 0.0f, view_roty = 0.0f;
  /**
   * Read only by drawAxis, which offsets tick labels by 1% of it; it stays 0 unless the
   * three-argument constructor or setWorldSize sets it, and then those labels get no offset.
   */
  private float world_size = 0.0f;
  public OpenGLUtils(float view_x, float view_y, float size_w) { view_rotx = view_x; view_roty = view_y; this.world_size = size_w; }

  /**
   * Leaves world_size at 0.
   */
  public OpenGLUtils(float view_x, float view_y) { view_rotx = view_x; view_roty = view_y; }

  /**
   * All three values start at 0, so nothing is rotated until setViewRotation is called.
   */
  public OpenGLUtils () {}
  
  public void setViewRotation(float view_x, float view_y) { view_rotx = view_x; view_roty = view_y; }
  
  public void setWorldSize(float size) { this.world_size = size; }

  /**
   * Returns a new two-element array {x angle, y angle} on each call; writing into it does not
   * change the stored rotation.
   */
  public float[] getViewRotation() {
		float[] x = {view_rotx, view_roty};
		 return x;
	}
  public float getWorldSize() { return this.world_size; }
    
  /**
   * Draws edges for every pair of non-hidden nodes found in each node's relation table. For source
   * p and target t, rel is p's weight toward t and rel2 is t's weight toward p. Each direction can
   * be drawn as its own offset in or out line, or both can be merged into one line when isSym
   * holds. The weight itself is the line width.
   */
  public void drawEdges (Hashtable<Integer, NetMX.NetNode> nodes, GL gl, GLUT glut, DRemote DR, boolean isSym) {
    // Nothing at all is drawn when DR.showEdges() is false.
    if (!DR.showEdges()) return;
    // With edge colours off, every pair is forced into the merged single-line mode below.
    if (!DR.showEdgeColors()) isSym = true;
    Enumeration<Integer> keys = nodes.keys();
    
    while (keys.hasMoreElements ()) {
      Integer key = keys.nextElement ();
      NetMX.NetNode pnode = nodes.get (key);
      // A hidden source is skipped together with all its edges; a hidden target is skipped just
      // below.
      if (pnode.isHidden()) continue;
      Hashtable<Integer, Double> Relations = pnode.getRelations();
      Enumeration<Integer> rList = Relations.keys ();
      while (rList.hasMoreElements ()) {
        Integer rkey = rList.nextElement ();
        NetMX.NetNode tnode = nodes.get (rkey);
        if (tnode.isHidden()) continue;
        // Both weights become floats through their string form. rel2 reads the reverse direction
        // from the target's table, using the source's id.
        Float rel = Float.valueOf(String.valueOf(Relations.get(rkey)));
        float rel2 = Float.valueOf(String.valueOf(tnode.getRelation(key.intValue())));
        boolean relCheck = true, rel2Check = true;
        // The range checks use the real weights, before the equal-edges option replaces them, so
        // filtering still works when every line is drawn at width 1.
        if (rel < DR.getEdgeMinSize() || rel > DR.getEdgeMaxSize()) relCheck = false;
        if (rel2 < DR.getEdgeMinSize() || rel2 > DR.getEdgeMaxSize()) rel2Check = false;
        // With colours off, a reverse weight of 0 copies rel, so the merged line keeps the forward
        // width.
        if(!DR.showEdgeColors() && rel2 == 0.0) rel2 = rel;
        // Equal edges sets both widths to 1, after the range filtering above has been done.
        if (DR.equalEdges()) {rel = 1f; rel2 = 1f; }
        // Merging gives both weights the larger value: rel 2 and rel2 5 both become 5, so the
        // single line is drawn at the heavier width.
        if (isSym) {
          if (rel > rel2 ) rel2 = rel;
          else if (rel2 > rel ) rel = rel2;
        }
        // A self relation draws a square loop beside the node. It needs only the forward weight to
        // be in range, uses rel as its width, and takes its size from the node's size.
        if (rkey.equals(key) && relCheck && DR.showReflexiveLinks()) {       
          float[] crds = pnode.getCrdsf();
          // Coordinates are scaled by the spread percentage; spread 50 halves them. drawNode
          // applies the same scaling, so lines end at the drawn nodes.
          for (int i=0; i<crds.length; i++) crds[i]*=DR.getSpread()/100f;
          drawEdge (gl, glut, crds, pnode.getColorsf(), rel, (float)(pnode.getSize()), DR);
          } 
          // A self relation is only ever drawn as the loop above.
          if (rkey.equals(key)) continue;
          // Merged mode draws one line when either direction is in range, then skips the in and
          // out branches. The vertex at the source gets the target's colour and the vertex at the
          // target gets the source's colour. When neither weight is in range, both later range
          // checks also fail, so nothing is drawn for the pair.
          if (isSym && (relCheck || rel2Check)) {
           float[][] clrs = new float[2][4];
           clrs[0] = tnode.getColorsf(); clrs[1] = pnode.getColorsf();
           float[] crds = pnode.getCrdsf();
           float[] tcrds = tnode.getCrdsf();
           for (int i=0; i<crds.length; i++) crds[i]*=DR.getSpread()/100f;
           for (int i=0; i<tcrds.length; i++) tcrds[i]*=DR.getSpread()/100f;
           drawEdge (gl, glut, crds, tcrds, clrs, rel, (float)(DR.getFontFactor()), DR.showEdgeLabels());
           continue;
          } else if (rel2 != 0 && rel2Check && DR.showInEdges()){
            float[][] clrs = {tnode.getColorsf(), tnode.getColorsf()};
            float[] pcrds = pnode.getCrdsf();
            float[] tcrds = tnode.getCrdsf();
            for (int i=0; i<pcrds.length; i++) pcrds[i]*=DR.getSpread()/100f;
            for (int i=0; i<tcrds.length; i++) tcrds[i]*=DR.getSpread()/100f;
            // Both ends are raised by half of each node's scaled size; size 4 with factor 1 lifts
            // that end by 2.
            pcrds[1] += (float)(pnode.getSize()*DR.getSizeFactor())/2f; tcrds[1] += (float)(tnode.getSize()*DR.getSizeFactor())/2f;
          drawEdge (gl, glut, pcrds, tcrds, clrs, rel2,  (float)(DR.getFontFactor()), DR.showEdgeLabels());
        } if (rel != 0 && relCheck && DR.showOutEdges()) {
          float[][] clrs = {pnode.getColorsf(), pnode.getColorsf()};
          float[] pcrds = pnode.getCrdsf();
          float[] tcrds = tnode.getCrdsf(); 
          for (int i=0; i<pcrds.length; i++) pcrds[i]*=DR.getSpread()/100f;
          for (int i=0; i<tcrds.length; i++) tcrds[i]*=DR.getSpread()/100f;
          // Both ends are lowered by half the scaled size, mirroring the in-edge offset, so the
          // two directions appear as two parallel lines.
          pcrds[1] -= (float)(pnode.getSize()*DR.getSizeFactor())/2f; tcrds[1] -= (float)(tnode.getSize()*DR.getSizeFactor())/2f;
          drawEdge (gl, glut, pcrds, tcrds, clrs, rel, (float)(DR.getFontFactor()), DR.showEdgeLabels());
        }
      }
    }
  }
  
  /**
   * Draws one node using the shape it names, or DR.getForcedObject() when that is non-empty; a
   * shape string matching none of the six names draws nothing. The size passed on is the node size
   * times DR.getSizeFactor().
   */
  public void drawNode (NetMX.NetNode node, GL gl, GLUT glut, DRemote DR) {
    int slices = DR.getSlices();
    // Fewer than 10 slices is raised to 10, which limits how coarse spheres, tori and cylinders
    // can get.
    if(slices < 10) slices = 10;
    String label = node.getLabel();
    // Numerical labels replace the label text with the node's id.
    if(DR.numericalLabels()) label = String.valueOf(node.getID());
    float[] fColors = node.getColorsf();
    // fColors colours only the label text; the body always uses the node's own colours.
    if(DR.forceFontColor()) {
      fColors = DR.getAxisColor();
    }
    String shape = node.getShape();    
    if (!DR.getForcedObject().equals("")) shape = DR.getForcedObject();
    float[] crds = node.getCrdsf();
    // Same spread scaling as drawEdges, so nodes and edge ends line up.
    for (int i=0; i<crds.length; i++) crds[i]*=DR.getSpread()/100f;
    // These calls pass float[] colours, so Java picks the single-colour drawCube and drawPyramid
    // overloads.
    if (shape.equals("Cube"))
      drawCube (gl, glut, DR.isWire(), (float)(node.getSize())*(float)(DR.getSizeFactor()), (float)(DR.getFontFactor()), crds, node.getColorsf(), label, node.getID(), DR.showLabels(), fColors);
    else if (shape.equals("Sphere"))
      drawSphere (gl, glut, DR.isWire(), (float)(node.getSize())*(DR.getSizeFactor()), slices, (float)(DR.getFontFactor()), crds, node.getColorsf(), label, node.getID(), DR.showLabels(), fColors);
    else if (shape.equals("Torus"))
      drawTorus (gl, glut, DR.isWire(), (float)(node.getSize())*DR.getSizeFactor(),slices,(float)(DR.getFontFactor()), crds, node.getColorsf(), label, node.getID(), DR.showLabels(), fColors);
    else if (shape.equals("Cylinder"))
      drawCylinder (gl, glut, DR.isWire(), (float)(node.getSize())*DR.getSizeFactor(), slices, (float)(DR.getFontFactor()), crds, node.getColorsf(),label, node.getID(), DR.showLabels(), fColors);
    else if (shape.equals("Pyramid"))
      drawPyramid (gl, glut, DR.isWire(), (float)(node.getSize())*(float)(DR.getSizeFactor()), (float)(DR.getFontFactor()), crds, node.getColorsf(), label, node.getID(), DR.showLabels(),fColors);
    else if (shape.equals("Point") )
      drawPoint (gl, glut, crds, node.getColorsf(), label, node.getID(), DR.showLabels(), (float)(DR.getFontFactor()), fColors);
  }
  
  /**
   * Draws one GL point at crd in the given colour; the point size comes from the current GL state.
   */
  public void drawPoint (GL gl, GLUT glut, float[] crd, float[] color, String lbl, int id, boolean showLabel, float fsize, float[] fcolor) {
    gl.glPushMatrix(); // begin
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glColor4f(color[0], color[1], color[2], color[3]);
    // glLoadName tags the following geometry with the node id, so OpenGL selection mode can report
    // which node was hit; every shape routine here does the same.
    gl.glLoadName(id);
    gl.glBegin(gl.GL_POINTS);
    gl.glVertex3f(crd[0], crd[1], crd[2] );
    gl.glEnd();
    gl.glPopMatrix(); // end
    // The label is drawn after the pop because drawText applies the view rotation itself. An empty
    // label skips the call. The label sits 1.01 units right of and above the point.
    if (lbl.compareTo("") != 0) drawText(gl, glut, lbl, crd[0]+1.01f, crd[1]+1.01f, crd[2], fsize, fcolor, showLabel);
  }
  
	/**
	 * Draws up to three reference grids of half-width size, centred at crd. xyz[0] gives a grid in
	 * the plane y = 0 with lines along z, xyz[1] one in z = 0 with lines along x, and xyz[2] one
	 * in x = 0 with lines along y. asd is the number of divisions on each side of the centre.
	 * genMatrix adds lines through the whole cube of side 2·size, forming a 3D lattice. Labels
	 * follow after the pop.
	 */
	public void drawAxis (GL gl, GLUT glut, boolean xyz[], float size, float[] crd, float[] clr, boolean genMatrix, int asd, float[] fclr, float fsize, boolean showLabel) {
		// S and nS bound the grid on every axis, from -size to +size.
		float S = size;
		float nS = -1.0f * size;
		gl.glPushMatrix(); // begin
		gl.glRotatef(view_rotx, 1.0f, 0f, 0f);
		gl.glRotatef(view_roty, 0.0f, 1.0f, 0f);
		gl.glTranslatef(crd[0], crd[1], crd[2]);
		if (xyz[0] == true) {
			gl.glLineWidth(1.0f);
			gl.glColor4f (clr[0], clr[1], clr[2], clr[3]);
			// Lattice mode: for each pair (j, i) this draws lines along z at x = ±S·j/asd and y =
			// ±S·i/asd, covering all four sign pairs. It also draws an outline square in each
			// plane y = ±S·j/asd.
			if (genMatrix) {
				// S / (asd / j) equals S·j/asd, so S 10 with asd 4 gives positions 2.5, 5, 7.5 and
				// 10. With asd 0 the loops do not run, so no division happens.
				for (int j = 1; j <= asd; j++) {
					for (int i = 1; i <= asd; i++) {
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS / ((float) asd / j), nS / ((float) asd /i), nS );
						gl.glVertex3f(nS / ((float) asd / j), nS / ((float) asd /i), S);
						gl.glEnd ();

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S / ((float) asd / j), S / ((float) asd /i), nS );
						gl.glVertex3f(S / ((float) asd / j), S / ((float) asd /i), S);
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, S / ((float) asd / j), S);
						gl.glVertex3f(S, S / ((float) asd / j), S);
						gl.glVertex3f(S, S / ((float) asd / j), nS);
						gl.glVertex3f(nS, S / ((float) asd / j), nS);
						gl.glVertex3f(nS, S / ((float) asd / j), S);
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S / ((float) asd / j), nS / ((float) asd /i), nS);
						gl.glVertex3f(S / ((float) asd / j), nS / ((float) asd /i), S);
						gl.glEnd ();

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS / ((float) asd / j), S / ((float) asd /i), nS);
						gl.glVertex3f(nS / ((float) asd / j), S / ((float) asd /i), S);
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, nS / ((float) asd / j), S);
						gl.glVertex3f(S, nS / ((float) asd / j), S);
						gl.glVertex3f(S, nS / ((float) asd / j), nS);
						gl.glVertex3f(nS, nS / ((float) asd / j), nS);
						gl.glVertex3f(nS, nS / ((float) asd / j), S);
						gl.glEnd ();
					}
					// Lines along z in the centre plane y = 0, at x = ±S·j/asd.
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS / ((float) asd / j), 0.0F, nS);
					gl.glVertex3f(nS / ((float) asd / j), 0.0F, S);
					gl.glEnd ();

					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(S / ((float) asd / j), 0.0F, nS);
					gl.glVertex3f(S / ((float) asd / j), 0.0F, S);
					gl.glEnd ();	
				}				
				// Outline of the plane y = 0; the fifth vertex repeats the first corner.
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(nS, 0.0F, S);
				gl.glVertex3f(S, 0.0F, S);
				gl.glVertex3f(S, 0.0F, nS);
				gl.glVertex3f(nS, 0.0F, nS);
				gl.glVertex3f(nS, 0.0F, S);	
				gl.glEnd ();

				// Lines along z in the plane x = 0 at y = ±S·i/asd, followed by the central z line
				// through the origin.
				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, nS / ((float) asd / i), nS);
					gl.glVertex3f(0.0F, nS / ((float) asd / i), S);
					gl.glEnd ();
					
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, S / ((float) asd / i), nS);
					gl.glVertex3f(0.0F, S / ((float) asd / i), S);
					gl.glEnd ();					
				}
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(0.0F, 0.0F, nS);
				gl.glVertex3f(0.0F, 0.0F, S);
				gl.glEnd ();
			}
			else {
				// Flat mode: lines along z at x = ±S·i/asd, all in the plane y = 0.
				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS / ((float) asd / i), 0.0F, nS);
					gl.glVertex3f(nS / ((float) asd / i), 0.0F, S);
					gl.glEnd ();

					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(S / ((float) asd / i), 0.0F, nS);
					gl.glVertex3f(S / ((float) asd / i), 0.0F, S);
					gl.glEnd ();						
				}
				// The centre line needs at least one division, but the outline below is drawn even
				// when asd is 0.
				if (asd > 0) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, 0.0F, nS);
					gl.glVertex3f(0.0F, 0.0F, S);
					gl.glEnd ();
				}				
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(nS, 0.0F, S);
				gl.glVertex3f(S, 0.0F, S);
				gl.glVertex3f(S, 0.0F, nS);
				gl.glVertex3f(nS, 0.0F, nS);
				gl.glVertex3f(nS, 0.0F, S);	
				gl.glEnd ();
			}			
		}
		// Same construction for the plane z = 0 with lines along x. In lattice mode those lines
		// sit at y = ±S·i/asd and z = ±S·j/asd, with outline squares in each plane z = ±S·j/asd.
		if (xyz[1] == true) {
			gl.glLineWidth(1.0f);	
			gl.glColor4f (clr[0], clr[1], clr[2], clr[3]);	
			if (genMatrix) {			
				for (int j = 1; j <= asd; j++) {
					for (int i = 1; i <= asd; i++) {
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, nS / ((float) asd / i),nS / ((float) asd / j));
						gl.glVertex3f(S, nS / ((float) asd / i),nS / ((float) asd / j));
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, S / ((float) asd / i),nS / ((float) asd / j));
						gl.glVertex3f(S, S / ((float) asd / i),nS / ((float) asd / j));
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, S,S / ((float) asd / j));
						gl.glVertex3f(S, S,S /((float) asd / j));
						gl.glVertex3f(S, nS,S / ((float) asd / j));	
						gl.glVertex3f(nS, nS,S / ((float) asd / j));		
						gl.glVertex3f(nS, S,S / ((float) asd / j));
						gl.glEnd ();
	
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, nS / ((float) asd / i),S / ((float) asd / j));
						gl.glVertex3f(S, nS / ((float) asd / i),S / ((float) asd / j));
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS, S / ((float) asd / i),S / ((float) asd / j));
						gl.glVertex3f(S, S / ((float) asd / i),S / ((float) asd / j));
						gl.glEnd ();
					
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S, S,nS / ((float) asd / j));
						gl.glVertex3f(nS, S,nS / ((float) asd / j));
						gl.glVertex3f(nS, nS,nS / ((float) asd / j));	
						gl.glVertex3f(S, nS,nS / ((float) asd / j));					
						gl.glVertex3f(S, S,nS / ((float) asd / j));
						gl.glEnd ();
					}
					gl.glBegin(gl.GL_LINE_LOOP);	
					gl.glVertex3f(nS, 0.0F, nS / ((float) asd / j));
					gl.glVertex3f(S, 0.0F, nS / ((float) asd / j));
					gl.glEnd ();
					
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS,0.0F, S / ((float) asd / j));
					gl.glVertex3f(S,0.0F, S / ((float) asd / j));
					gl.glEnd ();				
				}
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(nS, S, 0.0F);
				gl.glVertex3f(S, S, 0.0F);
				gl.glVertex3f(S, nS, 0.0F);
				gl.glVertex3f(nS, nS, 0.0F);		
				gl.glVertex3f(nS, S, 0.0F);
				gl.glEnd ();

				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS, nS / ((float) asd / i),0.0F);
					gl.glVertex3f(S, nS / ((float) asd / i),0.0F);
					gl.glEnd ();

					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS, S / ((float) asd / i),0.0F);
					gl.glVertex3f(S, S / ((float) asd / i),0.0F);
					gl.glEnd ();					
				}
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(nS, 0.0F, 0.0F);	
				gl.glVertex3f(S,0.0F, 0.0F);
				gl.glEnd ();
			}
			else {
				// Flat mode: lines along x at y = ±S·i/asd, in the plane z = 0.
				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS, nS / ((float) asd / i),0.0F);
					gl.glVertex3f(S, nS / ((float) asd / i),0.0F);
					gl.glEnd ();
					
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS, S / ((float) asd / i),0.0F);
					gl.glVertex3f(S, S / ((float) asd / i),0.0F);
					gl.glEnd ();					
				}				
				if (asd > 0) {
					gl.glBegin(gl.GL_LINE_LOOP);	
					gl.glVertex3f(nS, 0.0F, 0.0F);
					gl.glVertex3f(S, 0.0F, 0.0F);
					gl.glEnd ();
				}				
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(S,S, 0.0F);
				gl.glVertex3f(nS,S, 0.0F);
				gl.glVertex3f(nS,nS, 0.0F);
				gl.glVertex3f(S, nS, 0.0F);	
				gl.glVertex3f(S, S, 0.0F);
				gl.glEnd ();
			}			
		}
		// Same again for the plane x = 0 with lines along y. Lattice lines sit at x = ±S·j/asd and
		// z = ±S·i/asd, with outline squares in each plane x = ±S·j/asd.
		if (xyz[2] == true) {
			gl.glLineWidth(1.0f);
			gl.glColor4f (clr[0], clr[1], clr[2], clr[3]);				
			if (genMatrix) {				
				for (int j = 1; j <= asd; j++) {
					for (int i = 1; i <= asd; i++) {
						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS / ((float) asd / j), nS, nS / ((float) asd / i));
						gl.glVertex3f(nS / ((float) asd / j), S, nS / ((float) asd / i));
						gl.glEnd ();					

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS / ((float) asd / j), nS,S / ((float) asd / i));
						gl.glVertex3f(nS / ((float) asd / j), S,S / ((float) asd / i));
						gl.glEnd ();					

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S / ((float) asd / j), nS,S);
						gl.glVertex3f(S / ((float) asd / j),S,S);	
						gl.glVertex3f(S / ((float) asd / j), S, nS);
						gl.glVertex3f(S / ((float) asd / j), nS, nS);
						gl.glVertex3f(S / ((float) asd / j), nS,S);
						gl.glEnd ();	

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S / ((float) asd / j), nS, nS / ((float) asd / i));
						gl.glVertex3f(S / ((float) asd / j), S, nS / ((float) asd / i));
						gl.glEnd ();					

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(S / ((float) asd / j), nS,S / ((float) asd / i));
						gl.glVertex3f(S / ((float) asd / j), S,S / ((float) asd / i));
						gl.glEnd ();					

						gl.glBegin(gl.GL_LINE_LOOP);
						gl.glVertex3f(nS / ((float) asd / j), S,S);
						gl.glVertex3f(nS / ((float) asd / j), nS,S);
						gl.glVertex3f(nS / ((float) asd / j), nS,nS);
						gl.glVertex3f(nS / ((float) asd / j), S,nS);	
						gl.glVertex3f(nS / ((float) asd / j), S,S);
						gl.glEnd ();
					}
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(nS / ((float) asd / j), nS, 0.0F);
					gl.glVertex3f(nS / ((float) asd / j), S,0.0F);
					gl.glEnd ();
					
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(S / ((float) asd / j), nS, 0.0F);
					gl.glVertex3f(S / ((float) asd / j), S,0.0F);
					gl.glEnd ();				
				}
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(0.0F,S,S);
				gl.glVertex3f(0.0F,S,nS);
				gl.glVertex3f(0.0F,nS,nS);
				gl.glVertex3f(0.0F,nS,S);	
				gl.glVertex3f(0.0F,S,S);
				gl.glEnd ();

				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, nS, nS / ((float) asd / i));
					gl.glVertex3f(0.0F, S, nS / ((float) asd / i));
					gl.glEnd ();


					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, nS,S / ((float) asd / i));
					gl.glVertex3f(0.0F, S,S / ((float) asd / i));
					gl.glEnd ();				
				}
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(0.0F, nS, 0.0F);
				gl.glVertex3f(0.0F, S, 0.0F);
				gl.glEnd ();
			}
			else {
				// Flat mode: lines along y at z = ±S·i/asd, in the plane x = 0.
				for (int i = 1; i <= asd; i++) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F,nS, nS / ((float) asd / i));
					gl.glVertex3f(0.0F, S, nS / ((float) asd / i));
					gl.glEnd ();

					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, nS,S / ((float) asd / i));
					gl.glVertex3f(0.0F, S,S / ((float) asd / i));
					gl.glEnd ();								
				}
				if (asd > 0) {
					gl.glBegin(gl.GL_LINE_LOOP);
					gl.glVertex3f(0.0F, nS, 0.0F);
					gl.glVertex3f(0.0F, S, 0.0F);
					gl.glEnd ();
				}				
				gl.glBegin(gl.GL_LINE_LOOP);
				gl.glVertex3f(0.0F,S,S);
				gl.glVertex3f(0.0F,S,nS);
				gl.glVertex3f(0.0F,nS,nS);
				gl.glVertex3f(0.0F,nS,S);	
				gl.glVertex3f(0.0F,S,S);
				gl.glEnd ();	
			}			
		}
		gl.glPopMatrix(); // end

		//text
		if (xyz[0] == true) {
			// Each axis title sits just past the grid edge and 125·fsize high, so its offset grows
			// with the text size.
			drawText (gl, glut, "X-Axis", S+1.0f, 125.0f*fsize, S+0.01f, fsize, fclr, showLabel); 		
			if (showLabel && asd > 0) {
				// flip switches the label row between z = -S and z = +S: i 0 uses -S, i 1 uses +S,
				// and so on.
				float flip = -1.0f;
				// When i is 0, asd/i is float infinity and S divided by it is 0, so the first
				// label is 0.0 at the centre. Its negative twin is skipped so 0.0 is not printed
				// twice. S 10 with asd 4 gives 0.0, ±2.5, ±5.0, ±7.5 and ±10.0.
				for (int i = 0; i <= asd; i++) {
					drawText (gl, glut, String.format("%3.1f", S / ((float) asd / i)), S / ((float) asd / i), 0.01f * this.world_size, flip * S + 0.01f * this.world_size, fsize, fclr, showLabel); 				
					if (i != 0)
						drawText (gl, glut, String.format("%3.1f", nS / ((float) asd / i)), nS / ((float) asd / i), 0.01f * this.world_size, flip * S + 0.01f * this.world_size, fsize, fclr, showLabel); 
					flip *= -1.0f;
				}		
			}
		}
		if (xyz[1] == true) {
			drawText (gl, glut, "Y-Axis", S+1.0f, S+125.0f*fsize, 0.1f, fsize, fclr, showLabel); 
			if (showLabel && asd > 0) {
				for (int i = 0; i <= asd; i++) {
					// Y tick labels stand on the line x = S at each height, without alternating.
					drawText (gl, glut, String.format("%3.1f", S / ((float) asd / i)), S, S / ((float) asd / i), 0.01f * this.world_size, fsize, fclr, showLabel); 				
					if (i != 0)
						drawText (gl, glut, String.format("%3.1f", nS / ((float) asd / i)), S, nS / ((float) asd / i), 0.01f * this.world_size, fsize, fclr, showLabel); 
				}		
			}
		}
		if (xyz[2] == true) {
			drawText (gl, glut, "Z-Axis", 1.0f, S+125.0f*fsize, S+0.01f, fsize, fclr, showLabel); 
			if (showLabel && asd > 0) {
				// Z tick labels alternate between y = -S and y = +S, in the same way as the X
				// labels.
				float flip = -1.0f;
				for (int i = 0; i <= asd; i++) {
					drawText (gl, glut, String.format("%3.1f", S / ((float) asd / i)), 0.01f * this.world_size, flip * S + 0.01f * this.world_size, S / ((float) asd / i), fsize, fclr, showLabel); 				
					if (i != 0)
						drawText (gl, glut, String.format("%3.1f", nS / ((float) asd / i)), 0.01f * this.world_size, flip * S + 0.01f * this.world_size, nS / ((float) asd / i), fsize, fclr, showLabel); 
					flip *= -1.0f;
				}		
			}		
		}
	}
  
  /**
   * Draws text in GLUT's Roman stroke font at (lX, lY, lZ) after the view rotation, scaled by
   * sizeWeight. Stroke glyphs are line geometry in model space, so they turn with the scene.
   */
  public void drawText (GL gl, GLUT glut, String text, float lX, float lY, float lZ, float sizeWeight, float[] color, boolean showLbl) {
    // Returns at once when showLbl is false, so callers can pass their flag straight through.
    if (!showLbl) return;
    gl.glPushMatrix();// begin
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glTranslatef(lX, lY, lZ);
    gl.glScalef(sizeWeight, sizeWeight, sizeWeight);
    gl.glColor4f(color[0], color[1], color[2], color[3]);
    // Each glutStrokeCharacter call moves the modelview forward by the glyph's width, so
    // characters line up left to right; the pop afterwards discards that movement.
    for (int i = 0; i < text.length(); i++)
      glut.glutStrokeCharacter(glut.STROKE_ROMAN, text.charAt(i));
    gl.glPopMatrix();// end
  }
  
  // Reflexive link: a closed square loop drawn next to the node.
  public void drawEdge (GL gl, GLUT glut, float[] pos, float[] color, float width, float size, DRemote DR) {
    // Draws a square of side 1.5·size·sizeFactor with one corner on pos, extending toward -x and
    // -y. Size 4 with factor 1 gives corners (x, y), (x, y-6), (x-6, y-6) and (x-6, y). width sets
    // the line width, and with edge labels on it is printed at the corner opposite pos.
    gl.glPushMatrix();// begin
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glLineWidth(width);
    gl.glBegin(gl.GL_LINE_LOOP);
    // Setting the colour after glBegin and before the first vertex is valid, and it colours the
    // whole loop.
    gl.glColor4f(color[0], color[1], color[2], color[3]);
    gl.glVertex3f(pos[0], pos[1], pos[2]);
    gl.glVertex3f(pos[0], pos[1] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[2]);
    gl.glVertex3f(pos[0] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[1] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[2]);
  gl.glVertex3f(pos[0] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[1], pos[2]);
gl.glVertex3f(pos[0], pos[1], pos[2]);
    gl.glEnd();
    gl.glPopMatrix();// end
		if (DR.showEdgeLabels()) {
      double S [] = {pos[0] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[1] - size*(float)(DR.getSizeFactor()) - size*(float)(DR.getSizeFactor())/2.0f, pos[2]};
      drawText(gl, glut, String.valueOf(width), (float)S[0], (float)S[1], (float)S[2], (float)(DR.getFontFactor()), color, DR.showEdgeLabels()); 
		}
  }
	/**
	 * Draws one segment from start to end at line width width, with color[0] on the start vertex
	 * and color[1] on the end. When doLabel is set, the width is printed at the midpoint in
	 * color[0].
	 */
	public void drawEdge (GL gl, GLUT glut, float[] start, float[] end, float[][] color, float width, float fsize, boolean doLabel) {
		gl.glPushMatrix();// begin
		gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
		gl.glLineWidth(width);
		gl.glBegin(gl.GL_LINES);		
		gl.glColor4f(color[0][0], color[0][1], color[0][2], color[0][3]);
		gl.glVertex3f(start[0], start[1], start[2]);
		gl.glColor4f(color[1][0], color[1][1], color[1][2],color[1][3]);
		gl.glVertex3f(end[0], end[1], end[2]);
		gl.glEnd();
		gl.glPopMatrix();// end

		if (doLabel) {
			double S [] = new double[3];
			// Each midpoint coordinate is the smaller end plus half the gap; x values 8 and 2 give
			// 2 + 3 = 5.
			double diff = Math.abs(start[0]-end[0]);
			if (start[0] > end[0])
				S[0] = end[0]+diff/2.0;
			else
				S[0] = start[0]+diff/2.0;

			diff = Math.abs(start[1]-end[1]);
			if (start[1] > end[1])
				S[1] = end[1]+diff/2.0;
			else
				S[1] = start[1]+diff/2.0;
		
			diff = Math.abs(start[2]-end[2]);
			if (start[2] > end[2])
				S[2] = end[2]+diff/2.0;
			else
				S[2] = start[2]+diff/2.0;
			
			drawText(gl, glut, String.valueOf(width), (float)S[0], (float)S[1], (float)S[2], fsize, color[0], doLabel); 
		}
	}

  /**
   * Torus centred at crd with tube radius radius/2 and ring radius radius, using depth for both
   * sides and rings. The label goes radius+0.01 right of and above the centre.
   */
  public void drawTorus (GL gl, GLUT glut, boolean wire, double radius, int depth, float fsize, float[] crd, float[] color, String label, int id, boolean showLabel, float[] fcolor) {
    gl.glPushMatrix();// begin
    gl.glLineWidth(1.0f);
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glTranslatef(crd[0], crd[1], crd[2]);
    gl.glColor4f(color[0], color[1], color[2], color[3]);
    gl.glLoadName(id);
    // wire chooses GLUT's wire or solid form; the cylinder and sphere make the same choice.
    if(wire)
      glut.glutWireTorus(radius/2.0, radius, depth, depth);
    else
      glut.glutSolidTorus(radius/2.0, radius, depth, depth);
    gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + (float)radius + 0.01f, crd[1] + ((float)radius + 0.01f), crd[2], fsize, fcolor, showLabel); 
  }
  
  /**
   * Cylinder at crd whose base radius and height both equal radius, with depth used for slices and
   * stacks; its label is placed as for the torus.
   */
  public void drawCylinder (GL gl, GLUT glut, boolean wire, double radius, int depth, float fsize, float[] crd, float[] color, String label, int id, boolean showLabel, float[] fcolor) {
    gl.glPushMatrix();// begin
    gl.glLineWidth(1.0f);
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glTranslatef(crd[0], crd[1], crd[2]);
    gl.glColor4f(color[0], color[1], color[2], color[3]);
    gl.glLoadName(id);
    if(wire)
      glut.glutWireCylinder(radius, radius, depth, depth);
    else
      glut.glutSolidCylinder(radius, radius, depth, depth);
    gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + (float)radius + 0.01f, crd[1] + ((float)radius + 0.01f), crd[2], fsize, fcolor, showLabel); 
  }

  /**
   * Sphere of the given radius at crd, with depth used for both slices and stacks; its label is
   * placed as for the torus.
   */
  public void drawSphere (GL gl, GLUT glut, boolean wire, double radius, int depth, float fsize, float[] crd, float[] color, String label, int id, boolean showLabel, float[] fcolor) {
		gl.glPushMatrix();// begin
		gl.glLineWidth(1.0f);
		gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(crd[0], crd[1], crd[2]);
    gl.glColor4f(color[0], color[1], color[2], color[3]);
		gl.glLoadName(id);
	 	if (wire)
    	glut.glutWireSphere(radius, depth, depth);
    else
    	glut.glutSolidSphere(radius, depth, depth);
		  gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + (float)radius + 0.01f, crd[1] + ((float)radius + 0.01f), crd[2], fsize, fcolor, showLabel); 
  }
  
  /**
   * Cube of edge size centred at crd, with a colour for each vertex: color[face][corner] holds
   * four RGBA values, faces 0 to 5 and corners 0 to 3. Wire mode traces all six faces in one line
   * loop. Solid mode uses only color[0][0]. The label is offset by half the edge and drawn in
   * color[0][0].
   */
  public void drawCube (GL gl, GLUT glut, boolean wire, float size, float fsize, float[] crd, float[][][] color, String label, int id, boolean showLabel, float[] fcolor) {
		// S is half the edge, so wire vertices at ±S cover the same extent as glutSolidCube(size),
		// which is also centred on the origin.
		Float S = size / 2f;
		Float nS = -1.0f * S;
		gl.glPushMatrix();// begin
		gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(crd[0], crd[1], crd[2]);
		gl.glLoadName(id);
	 	if (wire) {
    	gl.glLineWidth(1.0f);
			// Each face's vertex list ends on the corner where the next face's list begins, and
			// every step runs along a cube edge, so one closed loop outlines the whole cube.
			gl.glBegin(gl.GL_LINE_LOOP);
				gl.glColor4f(color[0][0][0], color[0][0][1], color[0][0][2], color[0][0][3]);
				gl.glVertex3f(S,nS,S);
				gl.glColor4f(color[0][1][0], color[0][1][1], color[0][1][2], color[0][1][3]);
				gl.glVertex3f(S,nS,nS);
				gl.glColor4f(color[0][2][0], color[0][2][1], color[0][2][2], color[0][2][3]);
				gl.glVertex3f(S,S,nS);
				gl.glColor4f(color[0][3][0], color[0][3][1], color[0][3][2], color[0][3][3]);
				gl.glVertex3f(S,S,S);
				gl.glColor4f(color[0][2][0], color[0][2][1], color[0][2][2], color[0][2][3]);
				gl.glVertex3f(S,S,nS);			

				gl.glColor4f(color[1][0][0], color[1][0][1], color[1][0][2], color[1][0][3]);
				gl.glVertex3f(S,S,nS);
				gl.glColor4f(color[1][1][0], color[1][1][1], color[1][1][2], color[1][1][3]);
				gl.glVertex3f(nS,S,nS);
				gl.glColor4f(color[1][2][0], color[1][2][1], color[1][2][2], color[1][2][3]);
				gl.glVertex3f(nS,S,S);
				gl.glColor4f(color[1][3][0], color[1][3][1], color[1][3][2], color[1][3][3]);
				gl.glVertex3f(S,S,S);
				gl.glColor4f(color[1][0][0], color[1][0][1], color[1][0][2], color[1][0][3]);
				gl.glVertex3f(S,S,nS);			
	
				gl.glColor4f(color[2][0][0], color[2][0][1], color[2][0][2], color[2][0][3]);
				gl.glVertex3f(S,S,nS);
				gl.glColor4f(color[2][1][0], color[2][1][1], color[2][1][2], color[2][1][3]);
				gl.glVertex3f(nS,S,nS);
				gl.glColor4f(color[2][2][0], color[2][2][1], color[2][2][2], color[2][2][3]);
				gl.glVertex3f(nS,nS,nS);
				gl.glColor4f(color[2][3][0], color[2][3][1], color[2][3][2], color[2][3][3]);
				gl.glVertex3f(S,nS,nS);			
				gl.glColor4f(color[2][2][0], color[2][2][1], color[2][2][2], color[2][2][3]);
				gl.glVertex3f(nS,nS,nS);
				gl.glColor4f(color[3][0][0], color[3][0][1], color[3][0][2], color[3][0][3]);
				gl.glVertex3f(nS,nS,nS);
				gl.glColor4f(color[3][1][0], color[3][1][1], color[3][1][2], color[3][1][3]);
				gl.glVertex3f(S,nS,nS);
				gl.glColor4f(color[3][2][0], color[3][2][1], color[3][2][2], color[3][2][3]);
				gl.glVertex3f(S,nS,S);
				gl.glColor4f(color[3][3][0], color[3][3][1], color[3][3][2], color[3][3][3]);
				gl.glVertex3f(nS,nS,S);
				gl.glColor4f(color[3][0][0], color[3][0][1], color[3][0][2], color[3][0][3]);
				gl.glVertex3f(nS,nS,nS);			
	
				gl.glColor4f(color[4][0][0], color[4][0][1], color[4][0][2], color[4][0][3]);
				gl.glVertex3f(nS,nS,nS);
				gl.glColor4f(color[4][1][0], color[4][1][1], color[4][1][2], color[4][1][3]);
				gl.glVertex3f(nS,nS,S);
				gl.glColor4f(color[4][2][0], color[4][2][1], color[4][2][2], color[4][2][3]);
				gl.glVertex3f(nS,S,S);
				gl.glColor4f(color[4][3][0], color[4][3][1], color[4][3][2], color[4][3][3]);
				gl.glVertex3f(nS,S,nS);
				gl.glColor4f(color[4][2][0], color[4][2][1], color[4][2][2], color[4][2][3]);
				gl.glVertex3f(nS,S,S);			

				gl.glColor4f(color[5][0][0], color[5][0][1], color[5][0][2], color[5][0][3]);
				gl.glVertex3f(nS,S,S);
				gl.glColor4f(color[5][1][0], color[5][1][1], color[5][1][2], color[5][1][3]);
				gl.glVertex3f(S,S,S);
				gl.glColor4f(color[5][2][0], color[5][2][1], color[5][2][2], color[5][2][3]);
				gl.glVertex3f(S,nS,S);
				gl.glColor4f(color[5][3][0], color[5][3][1], color[5][3][2], color[5][3][3]);
				gl.glVertex3f(nS,nS,S);
				gl.glEnd();	
			}
    else {
			// The solid cube takes the first face's first corner colour for everything.
			gl.glColor4f(color[0][0][0], color[0][0][1], color[0][0][2], color[0][0][3]);
    	glut.glutSolidCube(size);
  	}
	  gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + S + 0.01f, crd[1] + (S + 0.01f), crd[2], fsize, color[0][0], showLabel); 
  }
	
	/**
	 * Single-colour cube, the one drawNode uses. Its wire path visits the same corners in the same
	 * order as the per-vertex version, so it also stays on the cube's edges. The label is drawn in
	 * fcolor.
	 */
	public void drawCube (GL gl, GLUT glut, boolean wire, float size, float fsize, float[] crd, float[] color, String label, int id, boolean showLabel, float[] fcolor) {
		Float S = size / 2f;
		Float nS = -1.0f * S;
		gl.glPushMatrix();// begin
		gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(crd[0], crd[1], crd[2]);
		gl.glLoadName(id);
	 	if (wire) {
    	gl.glLineWidth(1.0f);
			gl.glBegin(gl.GL_LINE_LOOP);
				gl.glColor4f(color[0], color[1], color[2], color[3]);
				gl.glVertex3f(S,nS,S);
				gl.glVertex3f(S,nS,nS);
				gl.glVertex3f(S,S,nS);
				gl.glVertex3f(S,S,S);
				gl.glVertex3f(S,S,nS);
				gl.glVertex3f(S,S,nS);
				gl.glVertex3f(nS,S,nS);
				gl.glVertex3f(nS,S,S);
				gl.glVertex3f(S,S,S);
				gl.glVertex3f(S,S,nS);
				gl.glVertex3f(S,S,nS);
				gl.glVertex3f(nS,S,nS);
				gl.glVertex3f(nS,nS,nS);
				gl.glVertex3f(S,nS,nS);
				gl.glVertex3f(nS,nS,nS);
				gl.glVertex3f(nS,nS,nS);
				gl.glVertex3f(S,nS,nS);
				gl.glVertex3f(S,nS,S);
				gl.glVertex3f(nS,nS,S);
				gl.glVertex3f(nS,nS,nS);
				gl.glVertex3f(nS,nS,nS);
				gl.glVertex3f(nS,nS,S);
				gl.glVertex3f(nS,S,S);
				gl.glVertex3f(nS,S,nS);
				gl.glVertex3f(nS,S,S);
				gl.glVertex3f(nS,S,S);
				gl.glVertex3f(S,S,S);
				gl.glVertex3f(S,nS,S);
				gl.glVertex3f(nS,nS,S);
			gl.glEnd();	
		}
    else {
			gl.glColor4f(color[0], color[1], color[2], color[3]);
	  	glut.glutSolidCube(size);
  	}
	  gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + S + 0.01f, crd[1] + (S + 0.01f), crd[2], fsize, fcolor, showLabel); 
  }

  /**
   * Four-sided pyramid without a base: apex at (0, S, 0) and base corners at y = -S with x and z =
   * ±S, so its height and base width both equal size. color[side][vertex] gives RGBA values for
   * the three vertices of each of the four sides.
   */
  public void drawPyramid (GL gl, GLUT glut, boolean wire, float size, float fsize, float[] crd, float[][][] color, String label, int id, boolean showLabel) {
    Float S = size / 2f; 
    Float nS = -1.0f * S;
    gl.glPushMatrix();// begin
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glTranslatef(crd[0], crd[1], crd[2]);
    gl.glLoadName(id);
    // Only glLineWidth and the line-loop glBegin belong to the wire branch, and the else covers
    // just the GL_TRIANGLES glBegin. The vertex lines below run in both modes, as one loop of 12
    // vertices or as four triangles.
    if(wire) {
      gl.glLineWidth(1.0f);
      gl.glBegin(gl.GL_LINE_LOOP);
    } else 
      gl.glBegin(gl.GL_TRIANGLES);
			gl.glColor4f(color[0][0][0], color[0][0][1], color[0][0][2], color[0][0][3]);
			gl.glVertex3f(0.0f,S,0.0f);
			gl.glColor4f(color[0][1][0], color[0][1][1], color[0][1][2], color[0][1][3]);
			gl.glVertex3f(nS,nS,S);
			gl.glColor4f(color[0][2][0], color[0][2][1], color[0][2][2], color[0][2][3]);
			gl.glVertex3f(S,nS,S);

			gl.glColor4f(color[1][0][0], color[1][0][1], color[1][0][2], color[1][0][3]);
			gl.glVertex3f(0.0f,S,0.0f);
			gl.glColor4f(color[1][1][0], color[1][1][1], color[1][1][2], color[1][1][3]);
			gl.glVertex3f(S,nS,S);
			gl.glColor4f(color[1][2][0], color[1][2][1], color[1][2][2], color[1][2][3]);
			gl.glVertex3f(S,nS,nS);

			gl.glColor4f(color[2][0][0], color[2][0][1], color[2][0][2], color[2][0][3]);
			gl.glVertex3f(0.0f,S,0.0f);
			gl.glColor4f(color[2][1][0], color[2][1][1], color[2][1][2], color[2][1][3]);
			gl.glVertex3f(S,nS,nS);
			gl.glColor4f(color[2][2][0], color[2][2][1], color[2][2][2], color[2][2][3]);
			gl.glVertex3f(nS,nS,nS);

			gl.glColor4f(color[3][0][0], color[3][0][1], color[3][0][2], color[3][0][3]);
			gl.glVertex3f(0.0f,S,0.0f);		
			gl.glColor4f(color[3][1][0], color[3][1][1], color[3][1][2], color[3][1][3]);
			gl.glVertex3f(nS,nS,nS);
			gl.glColor4f(color[3][2][0], color[3][2][1], color[3][2][2], color[3][2][3]);
			gl.glVertex3f(nS,nS,S);
    gl.glEnd();
    gl.glPopMatrix();// end
    // The label starts at the centre x, where the apex sits, and S+0.01 above the centre, just
    // over the apex.
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + 0.01f, crd[1] + (S + 0.01f), crd[2], fsize, color[0][0], showLabel);   
  }
	
	/**
	 * Single-colour pyramid, the one drawNode uses: same geometry, one colour set once for all
	 * vertices, and the label in fcolor.
	 */
	public void drawPyramid (GL gl, GLUT glut, boolean wire, float size, float fsize, float[] crd, float[] color, String label, int id, boolean showLabel, float[] fcolor) {
    Float S = size / 2f; 
    Float nS = -1.0f * S;
    gl.glPushMatrix();// begin
    gl.glRotatef(view_rotx, 1.0f, 0.0f, 0.0f);
    gl.glRotatef(view_roty, 0.0f, 1.0f, 0.0f);
    gl.glTranslatef(crd[0], crd[1], crd[2]);
    gl.glLoadName(id);
    if(wire) {
      gl.glLineWidth(1.0f);
      gl.glBegin(gl.GL_LINE_LOOP);
    } else 
      gl.glBegin(gl.GL_TRIANGLES);
			gl.glColor4f(color[0], color[1], color[2], color[3]);
			gl.glVertex3f(0.0f,S,0.0f);
			gl.glVertex3f(nS,nS,S);
			gl.glVertex3f(S,nS,S);

			gl.glVertex3f(0.0f,S,0.0f);
			gl.glVertex3f(S,nS,S);
			gl.glVertex3f(S,nS,nS);

			gl.glVertex3f(0.0f,S,0.0f);
			gl.glVertex3f(S,nS,nS);
			gl.glVertex3f(nS,nS,nS);

			gl.glVertex3f(0.0f,S,0.0f);		
			gl.glVertex3f(nS,nS,nS);
			gl.glVertex3f(nS,nS,S);
    gl.glEnd();
    gl.glPopMatrix();// end
    if (label.compareTo("") != 0)
      drawText(gl, glut, label, crd[0] + 0.01f, crd[1] + (S + 0.01f), crd[2], fsize, fcolor, showLabel);   
  }
}
