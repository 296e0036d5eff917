package com.melvevik.ui;

import android.graphics.Rect;

import com.app.game.Media;
import ui.graphics.BitmapHolder;
import ui.graphics.CanvasGraphics;

/**
 * Internal UI element.
 */
public final class Sprite {

	int tick = 0;

	boolean visible = true;

	boolean pressed = false;

	int frame = 0;

	boolean dirty = false;

	/** Number of sprites created with type 5. */
	static int spriteCount = 0;

	int posX;
	int posY;
	int scale;
	/** Sprite type; selects the image and whether a hit area is set up. */
	int kind;
	BitmapHolder image;
	Rect hitRect;
	int left;
	int top;

	/**
	 * Create a new sprite.
	 *
	 * @param x location on x-axis
	 * @param y location on y-axis
	 * @param size draw flags passed along with the image
	 * @param type type of sprite to create
	 */
	public Sprite(int x, int y , int size, int type) {
	    posX = x;
	    posY = y;
	    scale = size;
	    kind = type;
		// Initialize data based on which sprite is requested.
		switch (type) {
    		case 0:
    		    // Type 0 gets an image but no hit area, so hitTest on it throws because hitRect
    		    // stays null.
    		    image = Media.getImage(type);
    			break;
    		case 1:
    		    image = Media.getImage(type);
    		    // Hit area is 48 wide and 96 tall around (x, y); at (100, 200) it spans 76..124 by
    		    // 152..248.
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    		    break;
    		case 2:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 3:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 4:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    		    break;
    		case 5:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    		    // Only type 5 bumps the shared count, and nothing here decrements it when a sprite
    		    // is dropped.
    		    spriteCount++;
    			break;
    		case 6:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    		    break;
    		case 40:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 41:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 42:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 43:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 44:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 45:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 46:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		case 47:
    		    image = Media.getImage(type);
    		    hitRect = new Rect(x - 16 - 8, y - 48, x + 16 + 8, y + 48);
    			break;
    		// Unlisted types keep a null image and null hit area; draw passes the null image on
    		// and hitTest throws.
    		default:
    			break;
		}
	}

	/**
	 * Draw sprite.
	 * @param g graphics provided by the framework
	 */
	public final void draw(CanvasGraphics g) {
        // The scale field is passed as the draw flags argument, not used as a size.
        g.drawImage(image, posX, posY, scale);
	}

    /**
     * Hit test.
     *
     * @param x horizontal coordinate to test against
     * @param y vertical coordinate to test against
     * @return {@code true} if the given point is inside the receiver's bounds;
     *         otherwise, {@code false}
     */
    public final boolean hitTest(int x, int y) {
        // Uses the rectangle fixed at construction; changing posX or posY later does not move the
        // hit area.
        return hitRect.contains(x, y);
    }
}
