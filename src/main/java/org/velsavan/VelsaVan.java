/*
 * Detects the largest rectangular outline in a photo and warps the photo so that outline fills the
 * output frame. calibrationCropBitmap drives the pipeline: it downsizes the image, smooths it,
 * finds edges and contours, redraws the largest qualifying contour, detects straight lines on that
 * drawing with a Hough transform, reduces them to four corner points and maps those corners onto
 * the full-resolution image with a perspective transform. The static matWidth and matHight fields
 * hold the downsized size and are read by getIntersectionPoint and isGoodPoints, so those methods
 * rely on calibrationCropBitmap having set them first. When OpenCV fails to load or no contour,
 * rectangle or valid corner set is found, the input bitmap is returned unchanged.
 */
package org.velsavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

import static java.lang.Math.sqrt;
import static org.opencv.imgproc.Imgproc.Canny;
import static org.opencv.imgproc.Imgproc.HoughLines;
import static org.opencv.imgproc.Imgproc.THRESH_BINARY;
import static org.opencv.imgproc.Imgproc.approxPolyDP;
import static org.opencv.imgproc.Imgproc.boundingRect;
import static org.opencv.imgproc.Imgproc.cvtColor;
import static org.opencv.imgproc.Imgproc.findContours;
import static org.opencv.imgproc.Imgproc.pyrMeanShiftFiltering;
import static org.opencv.imgproc.Imgproc.threshold;

public class VelsaVan {

    /**
     * Size of the downsized working image, shared by every call; corner coordinates found on it
     * are later scaled back by bitmapWidth / matWidth and bitmapHeight / matHight.
     */
    public static int matWidth;
    public static int matHight;
    private static final String TAG = "VelsaVan";

    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static VelsaVan instance = null;

    private VelsaVan() {
    }

    public static VelsaVan getInstance() {
        if (instance == null){
            instance = new VelsaVan();
        }
        return instance;
    }


    /**
     * Returns a perspective-corrected copy of the bitmap at its original size, or the input bitmap
     * itself when any detection step fails.
     */
    public Bitmap calibrationCropBitmap(Bitmap bitmap){
        // Loads the OpenCV native libraries; every Mat operation below needs them, so a failed
        // load returns the input untouched.
        boolean initDebug = OpenCVLoader.initDebug();
        if (!initDebug) {
            Log.d(TAG, "无法使用openCV 请检测工程依赖");
            return bitmap;
        }
        int bitmapPixelY = CVConfig.__CUTUTIL_BITMAP_PIXELY;
        // The int arguments select the resizeBitmap(Bitmap, int, int) overload; the width keeps
        // the aspect ratio, e.g. a 3000x4000 bitmap with a target height of 800 becomes 600x800.
        Bitmap reSize_bitmap = resizeBitmap(bitmap, (int) ((float) bitmap.getWidth() * bitmapPixelY / bitmap.getHeight()), bitmapPixelY);
        // The full-size Mat is kept for the final warp, while all detection runs on the smaller
        // bitSrc.
        Mat src = convertBitMap2Mat(bitmap);
        Mat bitSrc = convertBitMap2Mat(reSize_bitmap);
        Mat rgb = new Mat();
        cvtColor(bitSrc, rgb, Imgproc.COLOR_RGBA2RGB);
        // Stored before any helper that reads matWidth or matHight is called.
        matWidth = rgb.cols();
        matHight = rgb.rows();
        //图像平滑处理
        Mat smooth = new Mat();
        pyrMeanShiftFiltering(rgb, smooth, CVConfig.__CUTUTIL__MEANSHIFT_WINDOWSIZE, CVConfig.__CUTUTIL__MEANSHIFT_COLORRADIUS);
        //转为灰度图像
        Mat gray = new Mat();
        cvtColor(smooth, gray, Imgproc.COLOR_BGRA2GRAY); // 转换为灰度图像
        //Canny边缘检测
        Mat edges = new Mat();
        Canny(gray, edges, CVConfig.__CUTUTIL__CANNY_LOWTHRESHOLD, CVConfig.__CUTUTIL__CANNY_HIGHHRESHOLD);
        //膨胀操作//
        //核结构
        Mat element;
        element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, CVConfig.__CUTUTIL__DILATE_SIZE);
        Imgproc.dilate(edges, edges, element);//膨胀
        //获取轮廓，方式RETR_EXTERNAL，只取最外层轮廓
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Mat hierarchy = new Mat();
        findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE, new Point(0, 0));
        List<Rect> boundRect = new ArrayList<Rect>();
        List<MatOfPoint2f> contours_Point2f = matPointToPoint2f(contours);
        List<MatOfPoint> approxCurve = new ArrayList<MatOfPoint>();
        //绘制轮廓
        Mat Contours = Mat.zeros(edges.size(), CvType.CV_8UC3);
        // Tracks the largest bounding-rectangle area among contours that pass the size filter;
        // marIdx stays -1 if none pass.
        double maxArea = 0;
        int marIdx = -1;
        for (int contourIdx = 0; contourIdx < contours.size(); contourIdx++) {
            //轮廓逼近。。。得到逼近后的逼近多边形曲线
            MatOfPoint2f matp2f = new MatOfPoint2f();
            // approxPolyDP needs float points, hence the MatOfPoint2f list; epsilon 1 keeps the
            // polygon within one pixel of the contour.
            approxPolyDP(contours_Point2f.get(contourIdx), matp2f, 1, true);

            MatOfPoint matp = new MatOfPoint(matp2f.toArray());
            boundRect.add(contourIdx, boundingRect(matp));
            approxCurve.add(contourIdx, matp);

            // Equals the bounding rectangle's width times height.
            double AreaEdge = Math.abs(boundRect.get(contourIdx).br().x - boundRect.get(contourIdx).tl().x) * Math.abs(boundRect.get(contourIdx).br().y - boundRect.get(contourIdx).tl().y);
            // Keeps only rectangles whose area lies in [min, max) of the image area; e.g. with
            // fractions 0.1 and 0.95 on a 600x800 image (480000 px), areas from 48000 up to but
            // not including 456000 survive.
            if (AreaEdge < (matHight * matWidth) * CVConfig.__CUTUTIL__CUTAREA_MINPERCENTAGE || AreaEdge >= matHight * matWidth * CVConfig.__CUTUTIL__CUTAREA_MAXPERCENTAGE) {
                continue;
            }

            //取最大面积
            if (AreaEdge > maxArea) {
                maxArea = AreaEdge;
                marIdx = contourIdx;
            }
        }

        // Returns the input when no contour passed the area filter.
        if (boundRect.size() <= 0 || marIdx < 0) {
            Log.e(TAG,"没有检测出可用的轮廓 ");
            return bitmap;
        }

        //绘制由点组成的轮廓
        Imgproc.drawContours(Contours, approxCurve, marIdx, new Scalar(0, 0, 255), 1, 16, hierarchy, 0, new Point());

        //转为灰度图并二值化，轮廓为抽象数据，没有任何色彩
        Mat rgbContours = new Mat();
        Mat grayGontours = new Mat();
        // The single contour drawn on the black image becomes a binary mask where any pixel
        // brighter than 2 turns 255, so only its outline feeds the line detector.
        cvtColor(Contours, rgbContours, 6);
        threshold(rgbContours, grayGontours, 2, 255, THRESH_BINARY);
        // 计算ROI区域的坐标和大小
        Rect roi = new Rect((int) (CVConfig.__CUTUTIL__CUTOUTEDGEWIDTH * matWidth / 2), (int) (CVConfig.__CUTUTIL__CUTOUTEDGEHEIGHT * matHight / 2), (int) (matWidth * (1 - CVConfig.__CUTUTIL__CUTOUTEDGEWIDTH)), (int) (matHight * (1 - CVConfig.__CUTUTIL__CUTOUTEDGEHEIGHT)));

        // 创建一个空白图像
        Mat emptyImage = Mat.zeros(grayGontours.size(), grayGontours.type());

        // 将Mat A 的ROI区域的像素值复制到空白图像
        Mat roiA = new Mat(emptyImage, roi);
        // roi keeps equal margins on both sides: x starts at half the edge fraction of the width
        // and spans the remaining width, e.g. fraction 0.1 on width 600 gives x 30 to 570; roiA
        // shares memory with emptyImage, so copying into it leaves everything outside the ROI
        // black and keeps image-border pixels out of the Hough vote.
        Mat roiB = new Mat(grayGontours, roi);
        roiB.convertTo(roiA, roiA.type(), 1, 0);

        // Returns at most five merged lines as {rho, theta} pairs.
        List<double[]> detectionLine = detectionLine(emptyImage, CVConfig.__CUTUTIL__HOUGHLINE_THRESHOLD);

        // Null means fewer than four lines were found.
        final rectangleInfo rectangle = detectionLineTwoce(detectionLine);

        if (rectangle == null) {
            Log.e(TAG,"无法获取有效的矩形区域， 识别失败!");
            return bitmap;
        }
        // The line and circle drawings go to a separate Mat that is not used in the warp.
        Mat detectionlineMat = Mat.zeros(grayGontours.size(), CvType.CV_8UC3);
        drawLine(detectionlineMat, rectangle.lines);

        // detectionLineTwoce returns its four-line result without checking it, so the corner set
        // is validated here.
        if (!isGoodPoints(rectangle.points)) {
            Log.e(TAG,"无法找到有效区域的四个交点， 识别失败!");
            return bitmap;
        }

        //绘制圆
        drawCircle(detectionlineMat, rectangle.points);

        // Output has the full-resolution size and three channels.
        int bitmapHeight = src.rows();
        int bitmapWidth = src.cols();
        Mat correctVehiclePlate = Mat.zeros(bitmapHeight, bitmapWidth, CvType.CV_8UC3);
        //易排错
        List<Point> corner = new ArrayList<>(4);
        // getMaxPointByY removes the point it returns, so the first two calls take the two points
        // with the largest y (bottom pair) and the next two take the remaining pair (top pair),
        // emptying rectangle.points; drawCircle has to run before this.
        List<Point> yPoints1 = new ArrayList<>();
        List<Point> yPoints2 = new ArrayList<>();

        yPoints1.add(getMaxPointByY(rectangle.points));
        yPoints1.add(getMaxPointByY(rectangle.points));

        yPoints2.add(getMaxPointByY(rectangle.points));
        yPoints2.add(getMaxPointByY(rectangle.points));

        // Sorting each pair by x gives corner order top-left, top-right, bottom-left, bottom-right
        // in image coordinates where y grows downward.
        Point p1 = yPoints2.get(0).x <= yPoints2.get(1).x ? yPoints2.get(0) : yPoints2.get(1);
        Point p2 = yPoints2.get(0).x > yPoints2.get(1).x ? yPoints2.get(0) : yPoints2.get(1);

        Point p3 = yPoints1.get(0).x <= yPoints1.get(1).x ? yPoints1.get(0) : yPoints1.get(1);
        Point p4 = yPoints1.get(0).x > yPoints1.get(1).x ? yPoints1.get(0) : yPoints1.get(1);

        corner.add(p1);
        corner.add(p2);
        corner.add(p3);
        corner.add(p4);


        // 作为校正点会让图片漏出边缘
        reducePxForMat(corner.get(0), 1, 1);
        // Each corner moves one pixel inward (x toward the centre, y toward the centre) so the
        // warped result does not include the border line itself.
        reducePxForMat(corner.get(1), -1, 1);
        reducePxForMat(corner.get(2), 1, -1);
        reducePxForMat(corner.get(3), -1, -1);

        // Scales corners from the downsized image to the original, e.g. matWidth 600 and
        // bitmapWidth 3000 multiply x by 5, turning 120 into 600.
        corner.get(0).x *= (bitmapWidth / (double) matWidth);
        corner.get(0).y *= (bitmapHeight / (double) matHight);
        corner.get(1).x *= (bitmapWidth / (double) matWidth);
        corner.get(1).y *= (bitmapHeight / (double) matHight);
        corner.get(2).x *= (bitmapWidth / (double) matWidth);
        corner.get(2).y *= (bitmapHeight / (double) matHight);
        corner.get(3).x *= (bitmapWidth / (double) matWidth);
        corner.get(3).y *= (bitmapHeight / (double) matHight);

        // distance1 and distance2 are the top and bottom edges, distance3 and distance4 the left
        // and right edges.
        double distance1 = distanceBetweenPoints(corner.get(0), corner.get(1));
        double distance2 = distanceBetweenPoints(corner.get(2), corner.get(3));
        double distance3 = distanceBetweenPoints(corner.get(2), corner.get(0));
        double distance4 = distanceBetweenPoints(corner.get(3), corner.get(1));

        //区域为长方形
        List<Point> conerFinish = new ArrayList<>(4);
        //距离短边比例 高 比宽
        double HP = 0;
        // The destination corners are chosen by comparing the shorter vertical edge with the
        // shorter horizontal edge: a taller-than-wide quad maps straight onto the output frame,
        // otherwise it is turned a quarter so its long side runs along the output height.
        double radioSetting = 1;
        //赋值conerFinish第一个参数应该为左上角 对应原图的左上角
        if (Math.min(distance3, distance4) > Math.min(distance1, distance2)) {
            if (Math.max(distance3, distance4) < Math.max(distance1, distance2)) {
                HP = Math.max(distance3, distance4) / Math.min(distance1, distance2);
            } else {
                HP = (distance3 + distance4) / (distance1 + distance2);
            }
            if ((double) src.rows() / (double) src.cols() < HP) {
                //按高来缩放
                radioSetting = (double) src.rows() / (double) src.cols();
            } else {
                //按宽来缩放
                radioSetting = (double) src.rows() / (double) src.cols();
            }
            //存放目标位置
            conerFinish.add(0, new Point(0, 0));
            // Straight mapping: top-left to (0,0), top-right to (w-1,0), bottom-left to (0,h-1),
            // bottom-right to (w-1,h-1).
            conerFinish.add(1, new Point(bitmapWidth - 1, 0));
            conerFinish.add(2, new Point(0, bitmapHeight - 1));
            conerFinish.add(3, new Point(bitmapWidth - 1, bitmapHeight - 1));
        } else {//区域为方形
            HP = Math.min(distance1, distance2) / Math.min(distance3, distance4);
            if ((double) src.rows() / (double) src.cols() > HP) {
                //按高来缩放
                radioSetting = (double) src.rows() / (double) src.rows();
            } else {
                //按宽来缩放
                radioSetting = (double) src.rows() / (double) src.rows();
            }
            //存放目标位置
            conerFinish.add(0, new Point(0, bitmapHeight - 1));
            // Rotated mapping: the quad's top edge lands on the output's left column and its
            // bottom edge on the right column.
            conerFinish.add(1, new Point(0, 0));
            conerFinish.add(2, new Point(bitmapWidth - 1, bitmapHeight - 1));
            conerFinish.add(3, new Point(bitmapWidth - 1, 0));
        }

        // Both lists must keep the same corner order, since getPerspectiveTransform pairs the four
        // points by index.
        Mat warp_matrix = Imgproc.getPerspectiveTransform(Converters.vector_Point2f_to_Mat(corner), Converters.vector_Point2f_to_Mat(conerFinish));
        //扭转变换操作
        Imgproc.warpPerspective(src, correctVehiclePlate, warp_matrix, src.size());
        //转为Bitmap
        Bitmap bitmapFinish = converMat2Bitmat(correctVehiclePlate);
        return bitmapFinish;
    }

    /**
     * Converts a one- or three-channel Mat to an ARGB_8888 bitmap of the same size; on a
     * CvException the message is logged and the still-blank bitmap is returned.
     */
    public Bitmap converMat2Bitmat(Mat cvMat) {
        //Mat转化为Bitmap
        int col = cvMat.width();
        int row = cvMat.height();
        Bitmap bitmap = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_8888);
        Mat tmp;
        if (cvMat.channels() == 1) {
            tmp = new Mat(col, row, CvType.CV_8UC1, new Scalar(1));
        } else {
            tmp = new Mat(col, row, CvType.CV_8UC3, new Scalar(3));
        }
        try {
            if (cvMat.channels() == 3) {
                Imgproc.cvtColor(cvMat, tmp, Imgproc.COLOR_RGB2BGRA);
            } else if (cvMat.channels() == 1) {
                Imgproc.cvtColor(cvMat, tmp, Imgproc.COLOR_GRAY2BGRA);
            }
            // Mats with any other channel count are passed to matToBitmap as tmp was first
            // allocated.
            Utils.matToBitmap(tmp, bitmap);
        } catch (CvException e) {
            Log.d("Expection", e.getMessage());
        }
        return bitmap;
    }


    //将Bitmap转化为Mat
    public Mat convertBitMap2Mat(Bitmap bitmap) {
        Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        // The bitmap is copied to a mutable ARGB_8888 bitmap first, so sources in other configs
        // can be converted; bitmapToMat yields RGBA pixels.
        Utils.bitmapToMat(bitmap.copy(Bitmap.Config.ARGB_8888, true), src);
        Mat bit1 = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC3);
        // Drops alpha and swaps to BGR order, producing a three-channel Mat.
        Imgproc.cvtColor(src, bit1, Imgproc.COLOR_RGBA2BGR, 3);
        return bit1;
    }


    /**
     * Re-decodes the bitmap through JPEG with an integer inSampleSize, so the result is only
     * roughly the requested size; the call in calibrationCropBitmap uses the int overload instead.
     */
    public Bitmap resizeBitmap(Bitmap imgMap, float newWidth, float newHigth) {

        float inWidth = 0;
        float inHeight = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imgMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Encodings larger than 1024 KB are redone at quality 50 before decoding.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩

            baos.reset();//重置baos即清空baos
            imgMap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里以质量50压缩，把压缩后的数据存放到baos中

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //		inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight;
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight; no pixels
        // are decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        inWidth = newOpts.outWidth;
        inHeight = newOpts.outHeight;
        int wRatio = 0;
        int hRatio = 0;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int scale = 1;
        // The scale comes from the longer side, e.g. 4000x3000 with newWidth 1000 gives 4; a
        // square image matches neither branch and keeps scale 1.
        if (inWidth > inHeight && inWidth > newWidth) {
            wRatio = (int) (newOpts.outWidth / (float) newWidth);
            scale = wRatio;
        } else if (inWidth < inHeight && inHeight > newHigth) {
            hRatio = (int) (newOpts.outHeight / (float) newHigth);
            scale = hRatio;
        }
        // Truncation can give 0 when the source is smaller than twice the target side ratio would
        // need, so it is forced back to 1.
        if (scale <= 0) {
            scale = 1;
        }
        newOpts.inSampleSize = scale;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * 将传入的bitmap缩放到指定的宽高
     *
     * @param src 原图
     * @param w   目标宽度
     * @param h   目标高度
     * @return 缩放后的bitmap
     */
    public Bitmap resizeBitmap(Bitmap src, int w, int h) {
        int width = src.getWidth();
        int height = src.getHeight();
        // Width and height are scaled independently, so the aspect ratio changes unless w/h
        // matches the source.
        float scaleWidth = ((float) w) / width;

        float scaleHeight = ((float) h) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // The final true argument turns on bilinear filtering for the scaled copy.
        Bitmap bitVehiclePlate = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        return bitVehiclePlate;
    }


    /**
     * Builds one MatOfPoint2f per contour, in the same order, so indices match the input list.
     */
    public List<MatOfPoint2f> matPointToPoint2f(List<MatOfPoint> matOfPoint) {
        List<MatOfPoint2f> matOfPoint2fList = new ArrayList<MatOfPoint2f>();
        for (int i = 0; i < matOfPoint.size(); i++) {
            MatOfPoint2f temp = new MatOfPoint2f(matOfPoint.get(i).toArray());
            matOfPoint2fList.add(temp);
        }
        return matOfPoint2fList;
    }

    /**
     * Inverse of matPointToPoint2f, one entry per input curve.
     */
    public List<MatOfPoint> matPoint2fToPoint(List<MatOfPoint2f> matOfPoint2f) {
        List<MatOfPoint> matOfPointList = new ArrayList<MatOfPoint>();
        for (int i = 0; i < matOfPoint2f.size(); i++) {
            MatOfPoint temp = new MatOfPoint(matOfPoint2f.get(i).toArray());
            matOfPointList.add(temp);
        }
        return matOfPointList;
    }

    //霍夫变换直线检测，获取直线
    //参数二，三： p 和 θ 的精度
    //参数四：阈值
    public List<double[]> detectionLine(Mat SrcllMat, int threshold) {
        Mat lines = new Mat();
        // Uses a 1-pixel rho step and a 1-degree theta step; each row of lines holds one {rho,
        // theta} pair.
        HoughLines(SrcllMat, lines, 1, 1 * Math.PI / 180, threshold);
        List<double[]> Lines = new ArrayList<>();
        for (int x = 0; x < lines.rows(); x++) {
            Lines.add(x, lines.get(x, 0));
        }

        //对直线进行筛选，rho差小于maxRh且角度差小于maxDegree的直线合并，保留一条
        double maxDegree = Math.PI / 10;
        // Two lines merge when both their rho difference and theta difference are below the
        // limits, e.g. (100, 0.50) and (105, 0.55) differ by 5 and 0.05, under 10 and pi/10, so
        // the second is removed.
        int maxRh = 10;
        // Repeats passes until at most five lines remain; an empty or small result leaves after
        // the first pass.
        while (true) {
            for (int x = 0; x < Lines.size(); x++) {
                for (int y = 0; y < Lines.size(); y++) {
                    if (x == y) {
                        continue;
                    }
                    //直线去重复
                    double[] point1 = Lines.get(x);
                    double[] point2 = Lines.get(y);
                    double rh1 = point1[0];
                    double rh2 = point2[0];
                    double tea1 = point1[1];
                    double tea2 = point2[1];

                    //rho为负值时换算为正值再比较
                    if (rh1 < 0) {
                        // A negative rho describes the same line as a positive rho with the angle
                        // mirrored, so both are normalised before comparing.
                        rh1 = -rh1;
                        tea1 = Math.PI - tea1;
                    }
                    if (rh2 < 0) {
                        rh2 = -rh2;
                        tea2 = Math.PI - tea2;
                    }
                    // 计算直线之间的距离和角度差值
                    if (Math.abs(rh1 - rh2) < maxRh && Math.abs(tea1 - tea2) < maxDegree) {
                        // y is decremented so the element shifted into slot y is not skipped.
                        Lines.remove(y);
                        y--;
                    }
                }
            }
            if (Lines.size() <= 5) {//筛选合适数组
                break;
            }
            //直线仍然过多，松弛条件继续合并
            maxDegree += Math.PI / 180;
            // Each extra pass loosens the limits by one degree and one pixel.
            maxRh += 1;
        }
        return Lines;
    }

    //画线
    public void drawLine(Mat mat, List<double[]> Lines) {
        Scalar color;
        color = new Scalar(255, 0, 0);
        Scalar color1 = new Scalar(0, 255, 0);
        Scalar color2 = new Scalar(0, 0, 255);
        Scalar color3 = new Scalar(255, 255, 0);

        for (int x = 0; x < Lines.size(); x++) {
            double rh = Lines.get(x)[0];
            double Tea = Lines.get(x)[1];
            Point pt1 = new Point();
            Point pt2 = new Point();
            // (a*rho, b*rho) is the foot of the perpendicular from the origin; the segment extends
            // 500 pixels each way along the direction (-b, a).
            double a = Math.cos(Tea), b = Math.sin(Tea);
            double x0 = a * rh, y0 = b * rh;
            pt1.x = Math.round(x0 + 500 * (-b));
            pt1.y = Math.round(y0 + 500 * (a));
            pt2.x = Math.round(x0 - 500 * (-b));
            pt2.y = Math.round(y0 - 500 * (a));
            Imgproc.line(mat, pt1, pt2, color, 1, 16);
        }
    }


    //由直线组合获取矩形的线和交点，线多于四条时依次去掉一条线，寻找交点能组成矩形的组合
    rectangleInfo detectionLineTwoce(List<double[]> Lines) {

        // Fewer than four lines cannot bound a quadrilateral, so the caller gets null.
        if (4 > Lines.size()) {
            return null;
        }

        //验证所有点是否规则
        List<Point> arrPoints = this.getIntersectionPoint(Lines);
        // With exactly four lines their intersections are returned unvalidated.
        rectangleInfo result = new rectangleInfo();
        result.lines = Lines;
        result.points = arrPoints;
        if (4 == Lines.size()) {
            return result;
        }

        //依次去掉一条线，判断剩余线的交点是否规则
        List<double[]> smallTarget = new ArrayList<>();
        // Since detectionLine returns at most five lines, each trial here drops one line to leave
        // four; the first subset whose points pass isGoodPoints wins.
        for (int j = Lines.size() - 1; j >= 0; j--) {
            smallTarget.clear();
            for (int k = 0; k < Lines.size(); k++) {
                if (j != k) {
                    smallTarget.add(Lines.get(k));
                }
            }
            //验证所有点是否规则
            List<Point> smallarrPoints = getIntersectionPoint(smallTarget);
            if (this.isGoodPoints(smallarrPoints)) {
                rectangleInfo smallResult = new rectangleInfo();
                smallResult.lines = smallTarget;
                smallResult.points = smallarrPoints;
                return smallResult;
            }

        }

        //如果没有找到交点为长方形的组合，取最后一次去线后的组合
        rectangleInfo smallResult = new rectangleInfo();
        // After the loop smallTarget holds the last trial, the one with the first line removed.
        smallResult.lines = smallTarget;
        smallResult.points = getIntersectionPoint(smallTarget);
        return smallResult;
    }


    //获取两个线的交点的集合
    public List<Point> getIntersectionPoint(List<double[]> Lines) {

        List<Point> arr = new ArrayList<>();
        // Visits each unordered pair of lines once.
        for (int x = 0; x < (Lines.size() - 1); x++) {
            for (int y = x + 1; y < Lines.size(); y++) {
                if (x != y) {

                    // Each line satisfies x*cos(theta) + y*sin(theta) = rho; rho is read into a1
                    // and a2.
                    double a1 = Lines.get(x)[0];
                    double tea1 = Lines.get(x)[1];
                    double a2 = Lines.get(y)[0];
                    double tea2 = Lines.get(y)[1];

                    //筛选出角度大于30度的线交点
                    if (Math.abs(tea1 - tea2) > (Math.PI / 6)) {

                        // Only pairs whose angles differ by more than 30 degrees are intersected,
                        // so near-parallel sides such as opposite edges produce no point.
                        double a1b2 = Math.cos(tea1);
                        double b1a2 = Math.sin(tea1);
                        double a2b2 = Math.cos(tea2);
                        double b2a2 = Math.sin(tea2);

                        Point point = new Point();

                        //容错，防止出现0， 0不可作为分母的被除数
                        if (0 == a1b2) {
                            // A zero sine or cosine would make a denominator zero, so it is
                            // replaced by 0.0001.
                            a1b2 = 0.0001;
                        }
                        if (0 == b1a2) {
                            b1a2 = 0.0001;
                        }
                        if (0 == a2b2) {
                            a2b2 = 0.0001;
                        }
                        if (0 == b2a2) {
                            b2a2 = 0.0001;
                        }

                        // Solves the two line equations by Cramer's rule for x, then
                        // back-substitutes into the first equation for y.
                        point.x = (float) (a2 * b1a2 - a1 * b2a2) / (float) (a2b2 * b1a2 - b2a2 * a1b2);
                        point.y = (float) (a1 - a1b2 * point.x) / (float) b1a2;// Y = rh/jy

                        arr.add(point);
                    }

                }
            }
        }

        //去除离中心点太远的线
        Iterator<Point> it = arr.iterator();
        while (it.hasNext()) {
            Point temp = it.next();
            // Points more than 200 pixels outside the working image are discarded.
            if (temp.x < -(200) || temp.x > matWidth + 200 || temp.y < -(200) || temp.y > matHight + 200) {
                it.remove();
            }
        }
        //两像素内相同的交点
        List<Point> temp = new ArrayList<>(arr.size());
        // Keeps the first of any points within 2 pixels of each other on both axes; index counts
        // entries in temp.
        int index = 0;
        for (int x = 0; x < arr.size(); x++) {
            int y = 0;
            for (y = 0; y < index; y++) {
                if (Math.abs(arr.get(x).x - temp.get(y).x) <= 2
                        && Math.abs(arr.get(x).y - temp.get(y).y) <= 2) {
                    break;
                }
            }

            if (y == index) {
                temp.add(arr.get(x));
                index++;
            }
        }
        arr = temp;

        //排除过后的点，如果点的数量超出4 优先排除距离图片中心距离最远的点
        while (arr.size() > 4) {
            // While more than four points remain, removes the one with the largest squared
            // distance from the image centre.
            int tempIndex = 0;
            double CornMaxNum = 0;
            for (int x = 0; x < arr.size(); x++) {
                double tempNum = (arr.get(x).x - matWidth / 2) * (arr.get(x).x - matWidth / 2) + (arr.get(x).y - matHight / 2) * (arr.get(x).y - matHight / 2);
                if (tempNum > CornMaxNum) {
                    CornMaxNum = tempNum;
                    tempIndex = x;
                }
            }

            arr.remove(tempIndex);
        }
        return arr;
    }

    //判断四个交点是否能组成有效的四边形
    public Boolean isGoodPoints(List<Point> Points) {

        // Only a set of exactly four points can qualify.
        if (Points.size() != 4) {
            return false;
        }

        //不允许有相同和过于接近的点，相邻
        for (int x = 0; x < Points.size() - 1; x++) {
            for (int y = x + 1; y < Points.size(); y++) {
                if (x != y) {
                    Point temp1 = Points.get(x);
                    Point temp2 = Points.get(y);
                    double temp = sqrt((temp1.x - temp2.x) * (temp1.x - temp2.x)
                            + (temp1.y - temp2.y) * (temp1.y - temp2.y));
                    //判断两个点之间的距离
                    if (temp < matWidth / 10.0) {
                        // Rejects any pair closer than a tenth of the working width, e.g. 60
                        // pixels when matWidth is 600.
                        return false;
                    }
                }
            }
        }


        //斜率，两两点连线斜率相近的组合过多时，说明有点共线，不是有效的四边形
        List<Float> tempK = new ArrayList<>();
        // Records the slope of each of the six segments between the four points.
        for (int x = 0; x < Points.size() - 1; x++) {
            for (int y = x + 1; y < Points.size(); y++) {
                if (x != y) {
                    if (Points.get(x).x == Points.get(y).x) {
                        // Vertical segments are recorded with slope 1.0 instead of dividing by
                        // zero.
                        tempK.add(1.0F);
                        continue;
                    }
                    float k = (float) (Points.get(x).y - Points.get(y).y) / (float) (Points.get(x).x - Points.get(y).x);
                    tempK.add(k);
                }
            }
        }
        int tempGroup = 0;
        for (int x = 0; x < tempK.size() - 1; x++) {
            for (int y = x + 1; y < tempK.size(); y++) {
                if (x != y) {
                    // Counts pairs of slopes within 0.1 of each other.
                    if (Math.abs(tempK.get(x) - tempK.get(y)) < 0.1F) {
                        tempGroup++;
                    }
                }
            }
        }

        // A rectangle has two parallel-side pairs, e.g. (0,0),(100,0),(0,50),(100,50) give slopes
        // 0,1,0.5,-0.5,1,0 with two matching pairs, which passes; more than two matches rejects
        // the set.
        if (tempGroup > 2) {
            return false;
        }
        return true;
    }

    /**
     * Marks each point with a one-pixel circle.
     */
    void drawCircle(Mat lineMat, List<Point> points) {
        for (int x = 0; x < points.size(); x++) {
            Imgproc.circle(lineMat, points.get(x), 1, new Scalar(0, 0, 255), 1);
        }
    }

    public Point getMaxPointByY(List<Point> points) {
        int indexYMax = 0;
        // Starting from 0 means that if no y is positive the first point is taken.
        double YMax = 0;
        for (int x = 0; x < points.size(); x++) {
            if (points.get(x).y > YMax) {
                YMax = points.get(x).y;
                indexYMax = x;
            }
        }

        Point point = points.get(indexYMax);
        // Removes the chosen point from the caller's list, so repeated calls return points in
        // decreasing y.
        points.remove(indexYMax);
        return point;
    }

    double distanceBetweenPoints(Point p1, Point p2) {
        return sqrt(distanceBetweenPointsSquare(p1, p2));
    }

    /**
     * Squared Euclidean distance, without the square root.
     */
    double distanceBetweenPointsSquare(Point p1, Point p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    /**
     * Moves the point in place and returns the same object.
     */
    Point reducePxForMat(Point point, int add_Px_x, int add_Px_y) {
        point.x += add_Px_x;
        point.y += add_Px_y;
        return point;
    }
}
