/*
 * Mutable width and height pair that defaults to 1x1. matches compares both dimensions with exact
 * float equality, so 1.0 and 0.99999 differ. set updates the pair in place, and toString prints it
 * as "WxH", for example "2.0x3.0".
 */
package app.animation;

public class Size2D {
    private float width;
    private float height;

    public Size2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Size2D() {
        this(1f, 1f);
    }

    public boolean matches(float width, float height) {
        return this.width == width && this.height == height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return getWidth() + "x" + getHeight();
    }
}
