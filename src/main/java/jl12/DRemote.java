package jl12;

/**
 * The drawing settings that foundation.OpenGLUtils reads, each at its default. The viewer's
 * control panel that would change them is not part of this project.
 */
public class DRemote {

  private boolean showEdges = true;
  private boolean showEdgeColors = true;
  private float edgeMinSize = 0f;
  private float edgeMaxSize = Float.MAX_VALUE;
  private boolean equalEdges = false;
  private boolean showReflexiveLinks = true;
  /** A percentage: 100 draws the coordinates as they are. */
  private float spread = 100f;
  private double fontFactor = 0.01;
  private boolean showEdgeLabels = false;
  private boolean showInEdges = true;
  private boolean showOutEdges = true;
  private double sizeFactor = 1.0;
  private int slices = 10;
  private boolean numericalLabels = false;
  private boolean forceFontColor = false;
  private float[] axisColor = {1f, 1f, 1f, 1f};
  /** Empty: each node keeps its own shape. */
  private String forcedObject = "";
  private boolean wire = false;
  private boolean showLabels = true;

  public boolean showEdges() { return showEdges; }

  public boolean showEdgeColors() { return showEdgeColors; }

  public float getEdgeMinSize() { return edgeMinSize; }

  public float getEdgeMaxSize() { return edgeMaxSize; }

  public boolean equalEdges() { return equalEdges; }

  public boolean showReflexiveLinks() { return showReflexiveLinks; }

  public float getSpread() { return spread; }

  public double getFontFactor() { return fontFactor; }

  public boolean showEdgeLabels() { return showEdgeLabels; }

  public boolean showInEdges() { return showInEdges; }

  public boolean showOutEdges() { return showOutEdges; }

  public double getSizeFactor() { return sizeFactor; }

  public int getSlices() { return slices; }

  public boolean numericalLabels() { return numericalLabels; }

  public boolean forceFontColor() { return forceFontColor; }

  public float[] getAxisColor() { return axisColor; }

  public String getForcedObject() { return forcedObject; }

  public boolean isWire() { return wire; }

  public boolean showLabels() { return showLabels; }

}
