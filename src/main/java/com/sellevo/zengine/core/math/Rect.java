/*
 * Stores an axis-aligned rectangle as its left and top corner (x, y) plus width and height, and
 * derives the right and bottom edges as x + width and y + height. The edge setters check each new
 * edge against the opposite edge and throw EngineRuntimeException when it would cross it.
 * Instances can be filled from a Config node, from a comma-separated string or from another Rect.
 * The intersection helpers and contains() treat all four edges as part of the rectangle.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.DebugHelper;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

/**
 * Class for rectangular area description
 *
 */
public class Rect {

    /**
     * The left and top edges; right and bottom are never stored, so changing width or height moves
     * them.
     */
    public float x;
    public float y;
    public float width;
    public float height;

    /**
     * constructs empty rectangle
     */
    public Rect() {
        this(0, 0, 0, 0);
    }

    /**
     * constructs rectangle from specified Rectangle
     * @param rect
     */
    public Rect(Rect rect) {
        this(rect.x, rect.y, rect.width, rect.height);
    }



    /**
     * constructs rectangle with specified x, y, witdth and height
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public Rect(float x, float y, float w, float h) {
        // Every construction, including the one done by clone(), increments
        // DebugHelper.rectCounter; the set methods do not.
        DebugHelper.rectCounter.inc();
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public float getLeft() {
        return this.x;
    }

    public float getTop() {
        return this.y;
    }

    public float getRight() {
        return this.x + this.width;
    }

    public float getBottom() {
        return this.y + this.height;
    }

    public Vector2 getCenter()
    {
        // A new Vector2 is made on each call; for (10, 20, 4, 6) it is (12, 23).
        return new Vector2(this.x + this.width / 2, this.y + this.height / 2);     
    }

    public void setLeft(float left) {
        // Only x changes and width is kept, so the right edge shifts too: with x=0 and width=10,
        // setLeft(4) gives a right edge of 14.
        if (left > this.x + this.width) {
            throw new EngineRuntimeException("invalid left");
        }
        this.x = left;
    }

    public void setRight(float right) {
        // Width is recomputed so x stays fixed; right equal to x gives width 0, which isEmpty()
        // reports as empty.
        if (right < this.x) {
            throw new EngineRuntimeException("invalid right");
        }
        this.width = right - this.x;
    }

    public void setTop(float top) {
        // Only y changes and height is kept, so the bottom edge moves by the same amount.
        if (top > this.y + this.height)
        {
            throw new EngineRuntimeException("invalid top");
        }
        this.y = top;
    }

    public void setBottom(float bottom) {
        // Height is recomputed from the fixed y; bottom equal to y gives height 0.
        if (bottom < this.y) {
            throw new EngineRuntimeException("invalid bottom");
        }
        this.height = bottom - this.y;
    }

    /**
     * sets Rectangle equal to another
     * @param otherRect
     */
    public void set(Rect otherRect) {
        this.x = otherRect.x;
        this.y = otherRect.y;
        this.width = otherRect.width;
        this.height = otherRect.height;
    }

    /**
     * sets x, y, with and height fro rectangle
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void set(Config config) {
        // Uses lowercase keys and resets any missing value to 0, unlike loadFromConfig.
        this.x = config.readFloat("x", 0);
        this.y = config.readFloat("y", 0);
        this.width = config.readFloat("width", 0);
        this.height = config.readFloat("height", 0);
    }

    /**
     * checks, whether point inside rectangle
     * @param pointX
     * @param pointY
     * @return
     */
    public boolean contains(float pointX, float pointY) {
        // Both bounds are inclusive, so a point exactly on the right or bottom edge counts as
        // inside.
        return (pointX >= this.x && pointX <= this.x + this.width &&
                pointY >= y && pointY <= this.y + this.height);
    }

    /**
     * say whether rectangle empty
     * @return
     */
    public boolean isEmpty() {
        // Only an exact zero counts as empty; a negative width or height does not.
        return this.width == 0 || this.height == 0;
    }

    public boolean intersects(Rect other) {
        // The strict comparisons mean rectangles that only touch along an edge still count as
        // intersecting.
        if (other.x > this.x + this.width) {
            return false;
        }
        if (other.getRight() < this.x) {
            return false;
        }
        if (other.y > this.y + this.height) {
            return false;
        }
        return !(other.getBottom() < this.y);

    }

    public static Rect intersect(Rect rect1, Rect rect2) {
        Rect result;
        if (!rect1.intersects(rect2)) {
            result = new Rect(0, 0, 0, 0);
        } else {
            result = new Rect(0, 0, 0, 0);
            // Overlap is the larger left and top with the smaller right and bottom: (0,0,10,10)
            // and (5,5,10,10) give (5,5,5,5).
            result.x = Math.max(rect1.x, rect2.x);
            result.y = Math.max(rect1.y, rect2.y);
            result.width = Math.min(rect1.getRight(), rect2.getRight()) - result.x;
            result.height = Math.min(rect1.getBottom(), rect2.getBottom()) - result.y;
        }
        return result;
    }

    public void loadFromConfig(Config node) {
        // current values serve as defaults for missing X, Y, Width and Height
        this.x = node.readFloat("X", this.x);
        this.y = node.readFloat("Y", this.y);
        this.width = node.readFloat("Width", this.width);
        this.height = node.readFloat("Height", this.height);
    }

    @Override
    public Rect clone() {
        // Builds the copy through the constructor rather than super.clone(), so the counter is
        // incremented.
        return new Rect(this.x, this.y, this.width, this.height);
    }
    
    public TArray<Vector2> getVertices()
    {
        // Corners are added in order: left-top, right-top, right-bottom, left-bottom.
        TArray<Vector2> result = new TArray<Vector2>();
        result.addItem(new Vector2(this.x, this.y));
        result.addItem(new Vector2(this.x + this.width, this.y));
        result.addItem(new Vector2(this.x + this.width, this.y + this.height));
        result.addItem(new Vector2(this.x, this.y + this.height));
        return result;        
    }

    public void set(String string) {
        if (string == null) {
            // A null string resets all four fields to zero.
            this.height = this.width = this.y = this.x = 0;
        } else {
            // Expects "x,y,width,height"; fewer than four parts throws
            // ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and extra
            // parts are ignored.
            String[] parts = string.split(","); //NON-NLS
            this.x = Float.parseFloat(parts[0]);
            this.y = Float.parseFloat(parts[1]);
            this.width = Float.parseFloat(parts[2]);
            this.height = Float.parseFloat(parts[3]);
        }
    }
}
