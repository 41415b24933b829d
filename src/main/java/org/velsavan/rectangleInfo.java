/*
 * Holds a candidate quadrilateral: its Hough lines and their intersection points.
 */
package org.velsavan;

import java.util.List;

import org.opencv.core.Point;

class rectangleInfo {
    List<double[]> lines;
    List<Point> points;
}
