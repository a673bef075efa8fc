package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GeckoLib's GeoBone (host code, not rebuilt here): a named bone with its pivot, rotation (radians), cubes and children. */
public class GeoBone {
    private final List<GeoBone> children = new ArrayList<>();
    private final List<float[]> cubes;
    private final float[] pivot, initialRotation;
    private float rotX, rotY, rotZ;
    private boolean hidden;

    /** Cubes are {x0, y0, z0, x1, y1, z1} in model pixels; the rotation is given in degrees. */
    public GeoBone(float[] pivot, float[] rotationDegrees, List<float[]> cubes) {
        this.pivot = pivot;
        this.cubes = cubes;
        this.initialRotation = new float[3];
        for (int i = 0; i < 3; i++) initialRotation[i] = (float) Math.toRadians(rotationDegrees[i]);
        resetToInitialPose();
    }

    public List<GeoBone> getChildBones() { return children; }
    public List<float[]> getCubes() { return cubes; }
    public float getPivotX() { return pivot[0]; }
    public float getPivotY() { return pivot[1]; }
    public float getPivotZ() { return pivot[2]; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float r) { rotX = r; }
    public void setRotY(float r) { rotY = r; }
    public boolean isHidden() { return hidden; }

    /** Back to the rotation the geometry file gives, for this bone and its children. */
    public void resetToInitialPose() {
        rotX = initialRotation[0];
        rotY = initialRotation[1];
        rotZ = initialRotation[2];
        children.forEach(GeoBone::resetToInitialPose);
    }
}
