/*
 * Draws strings from a strip-shaped font image, one fixed-width glyph cell per character, placed
 * according to the alignX and alignY fields.
 */
package com.app.game;

import ui.graphics.BitmapHolder;
import ui.graphics.CanvasGraphics;

public final class BitmapText
{

	public BitmapHolder fontImage;
	public String chars;
	public int charWidth;
	public int charHeight;
	public int spacing;
	public int alignX;
	public int alignY;

	public BitmapText(BitmapHolder image, String charset, int width)
	{
		fontImage = image;
		chars = charset;
		charWidth = width;
		charHeight = 40;
	}

	public final void drawString(CanvasGraphics graphics, String text, int x, int y)
	{
		int clipX = graphics.getClipLeft();
		int clipY = graphics.getClipTop();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		int length = text.length();
		// The width counts only the gaps between glyphs: 3 chars of width 10 with spacing 2 give
		// 3*12-2=34, so alignX 1 moves x left by 17.
		int totalWidth = length * (charWidth + spacing) - spacing;
		switch(alignX)
		{
		case 1:
			x -= totalWidth / 2;
			break;

		case 2:
			x -= totalWidth;
			break;
		}
		switch(alignY)
		{
		case 1:
			y -= charHeight / 2;
			break;

		case 2:
			y -= charHeight;
			break;
		}
		for(int i = 0; i < length; i++)
		{
			char c = text.charAt(i);
			// A space draws nothing but still advances, because each glyph's position comes from
			// i.
			if(c == ' ')
				continue;
			int index = chars.indexOf(c);
			int charX = x + i * (charWidth + spacing);
			graphics.clipRect(charX, y, charWidth, charHeight);
			// The strip is shifted left by index glyph widths, so the wanted glyph lands inside
			// the clipped cell.
			graphics.drawImage(fontImage, charX - index * charWidth, y, CanvasGraphics.ANCHOR_DEFAULT);
		}

		graphics.clipRect(clipX, clipY, clipWidth, clipHeight);
	}
}
