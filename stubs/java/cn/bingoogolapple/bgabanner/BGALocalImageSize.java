// Stand-in for cn.bingoogolapple.bgabanner.BGALocalImageSize (the served bga-banner 2.1.7 lacks
// it): the size bounds, in pixels, within which BGABanner decodes local guide images.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    final int maxWidth;
    final int maxHeight;
    final float minWidth;
    final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
