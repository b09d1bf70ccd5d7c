// Stand-in for the "ixad" ad module xlfj.internal.dynamicloading (not served as a usable jar): a banner size in dp.
package xlfj.internal.dynamicloading;

public enum AdSize {
    BANNER_320_50(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
