/*
 * Holds image-processing tuning values: edge, dilation, mean-shift and Hough thresholds, plus
 * cut-area ratios.
 */
package org.velsavan;

import org.opencv.core.Size;

public class CVConfig {

    // 图像处理相关
    static int __CUTUTIL_BITMAP_PIXELY = 192;
    /**
     * Canny thresholds of 30 and 90 keep a 1:3 ratio; fields are static but not final, so
     * same-package code can change them.
     */
    static int __CUTUTIL__CANNY_LOWTHRESHOLD = 30;
    static int __CUTUTIL__CANNY_HIGHHRESHOLD = 90;
    static Size __CUTUTIL__DILATE_SIZE = new Size(3, 3);
    static int __CUTUTIL__MEANSHIFT_WINDOWSIZE = 20;
    static int __CUTUTIL__MEANSHIFT_COLORRADIUS = 20;

    // 行列检测相关
    static float __CUTUTIL__CUTAREA_MINPERCENTAGE = 0.2f;
    static float __CUTUTIL__CUTAREA_MAXPERCENTAGE = 1f;
    static float __CUTUTIL__CUTOUTEDGEWIDTH = 0.1f;
    static float __CUTUTIL__CUTOUTEDGEHEIGHT = 0.2f;
    static int __CUTUTIL__HOUGHLINE_THRESHOLD = 40;
}
