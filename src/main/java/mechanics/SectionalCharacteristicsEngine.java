/*
 * Finds the centroid of a b by h rectangle with an l1 by l2 notch removed, by subtracting the
 * notch's first moments and area from the rectangle's, then dividing.
 */
package mechanics;

public class SectionalCharacteristicsEngine {

    public static GeometryPoint computeCentroid(SectionShape ss) {
        double fullArea = ss.getB()*ss.getH();
        double extractArea = ss.getL1()*ss.getL2();
        double area = fullArea-extractArea;
        double fullS_y = fullArea * ss.getH() / 2.0;
        double fullS_z = fullArea * ss.getB() / 2.0;
        double extractS_y = extractArea * (ss.getH()-ss.getL2()/2.0);
        double extractS_z = extractArea * (ss.getL1()/2.0);
        double S_y = fullS_y-extractS_y;
        double S_z = fullS_z-extractS_z;
        // A notch as large as the rectangle makes the area zero, giving NaN or infinite
        // coordinates.
        double centroidZ = S_y/area;
        double centroidY = S_z/area;
        return new GeometryPoint(centroidY, centroidZ);
    }

}
