/*
 * Measures and draws byte strings with inline control codes inside style.bounds, using fonts from
 * FontLibrary. The walkers skip the same sequences: codes 1 and 2 span six bytes; codes 7, 11, 12
 * and 31 span three; 10 breaks a line; 13 is ignored. drawText gets its start point from
 * alignText, which uses measureWidth and measureStackHeight, and realigns after each break;
 * drawTextLine adds an optional background fill and restores the font that code 12 may switch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextRenderer
{
	FontLibrary fonts;
	Rect area = new Rect();
	TextStyle style = new TextStyle(this);
	boolean initialized;
	int spaceExtra, firstSpaceExtra;

	public TextRenderer(Rect rect)
	{
		area.set(rect);
		setStyle(null);
		fonts = FontLibrary.getInstance();
		initialized = false;
	}

	public void copyStyleTo(TextStyle out)
	{
		out.copyFrom(style);
	}

	/**
	 * Null restores the default style with bounds equal to area; otherwise the given style is
	 * copied in. Either way initialized becomes true.
	 */
	public void setStyle(TextStyle other)
	{
		if(other != null)
			style.copyFrom(other);
		else
		{
			style.letterSpacing = 1;
			style.tabSize = 4;
			style.lineSpacing = 1;
			style.padding = 2;
			style.backgroundColor = 0;
			style.flags = 0;
			style.color = 0xffffffff;
			style.fontId = 0;
			style.bounds.set(area);
		}

		initialized = true;
	}

	public int getCurrentFontHeight()
	{
		return fonts.getFontHeight((byte)style.fontId);
	}

	public int getFontHeight(byte fontId)
	{
		return fonts.getFontHeight(fontId);
	}

	/**
	 * Returns the index of the first zero byte, the array length, or the start of a control
	 * sequence whose closing 0x3d byte is missing. Code 12 at index 4 with 0x3d at index 6
	 * continues scanning at 7.
	 */
	public static int findTextEnd(byte[] s)
	{
		int i = 0;

		while(i < s.length)
		{
			if(s[i] == 0)
				break;
			
			switch(s[i] & 0xff)
			{
				case 1:
				case 2:
					if((s[i + 5] & 0xff) == 0x3d)
					{
						i += 6;
						continue;
					}
					else
					{
						return i;
					}

				case 7:
				case 11:
				case 12:
				case 31:
					if((s[i + 2] & 0xff) == 0x3d)
					{
						i += 3;
						continue;
					}
					return i;
			}

			i++;
		}

		return i;
	}

	public int measureTextWidth(byte[] s, int fontId)
	{
		GlyphFont fnt = fonts.getFont(fontId);
		int len = s.length;
		int pos = 0, i = 0, j = 0, cj = 0;
		
		// Only the first segment is measured: the loop stops at a line break, a vertical gap or an
		// alignment change. One letterSpacing is added between glyphs, so glyphs 6 and 7 wide with
		// spacing 1 give 14; spaces and tabs add width but no spacing.
		if(fnt != null && len > 0)
		{
			len += pos;
			
			while(j < len)
			{
				if(
					((s[j] & 0xff) == 0xa) || 
					((s[j] & 0xff) == 0xb) || 
					((s[j] & 0xff) == 0x07)
				  )
				{
					break;
				}
				
				switch(s[j] & 0xff)
				{
					case 1:
					case 2:
						j += 5;
						break;
						
					case 0xd:
						break;
						
					case 0xc:
						fnt = fonts.getFont(s[j + 1] & 0xff);
						j += 2;
						break;
					
					case 32:
						i += fnt.charWidth((byte)32);
						break;
					
					case 9:
						i += (style.tabSize * fnt.charWidth((byte)32));
						break;

					// A positive gap byte adds that many pixels less letterSpacing, e.g. 5 with
					// spacing 1 adds 4; zero or negative bytes add nothing.
					case 31:
						if(s[j + 1] > 0)
						{
							i += (s[j + 1] - style.letterSpacing);
						}

						j += 2;
						break;

					default:
						i += fnt.charWidth(s[j]);
						cj++;
						break;
				}
				
				j++;
			}
		
			i += (cj > 0) ? ((cj - 1) * style.letterSpacing) : 0;
		}
		
		return i;
	}
	
	/**
	 * Same walk as measureTextWidth, but over a slice with the style font, which is what alignText
	 * needs.
	 */
	public int measureWidth(byte[] s, int offset, int len)
	{
		GlyphFont fnt = fonts.getFont(style.fontId);
		int pos = offset, i = 0, j = pos, cj = 0;
		
		if(fnt != null && len > 0)
		{
			len += pos;
			
			while(j < len)
			{
				if(
					((s[j] & 0xff) == 0xa) || 
					((s[j] & 0xff) == 0xb) || 
					((s[j] & 0xff) == 0x07)
				  )
				{
					break;
				}
				
				switch(s[j] & 0xff)
				{
					case 1:
					case 2:
						j += 5;
						break;
						
					case 0xd:
						break;
						
					case 0xc:
						fnt = fonts.getFont(s[j + 1] & 0xff);
						j += 2;
						break;
					
					case 32:
						i += fnt.charWidth((byte)32);
						break;
					
					case 9:
						i += (style.tabSize * fnt.charWidth((byte)32));
						break;

					case 31:
						if(s[j + 1] > 0)
						{
							i += (s[j + 1] - style.letterSpacing);
						}

						j += 2;
						break;

					default:
						i += fnt.charWidth(s[j]);
						cj++;
						break;
				}
				
				j++;
			}
		
			i += (cj > 0) ? ((cj - 1) * style.letterSpacing) : 0;
		}
		
		return i;
	}

	/**
	 * Each line break adds the tallest font height seen on that line plus extraSpace, code 11 adds
	 * its byte to a separate gap total, and the last line's height is added at the end. Two lines
	 * of a 10-pixel font with extraSpace 2 give 12 + 10 = 22.
	 */
	public int measureHeight(int fontId, byte s[], int extraSpace)
	{
		GlyphFont fnt = fonts.getFont(fontId);
		int len = s.length;
		int pos = 0, i = 0, i2 = 0;
		
		if(fnt != null && len > 0)
		{
			int h = fnt.getHeight();
			len += pos;
			
			for(int j = pos; j < len; j++)
			{
				switch(s[j] & 0xff)
				{
					case 1:
					case 2:
						j += 5;
						break;
					
					case 0xa:
						i += (h + extraSpace);
						h = fnt.getHeight();
						break;
					
					case 0xb:
						h = fnt.getHeight();
						i2 += s[j + 1] & 0xff;
						j += 2;
						break;
					
					case 0xc:
						fnt = fonts.getFont(s[j + 1] & 0xff);
						h = (h > fnt.getHeight()) ? h : fnt.getHeight();
						j += 2;
						break;
					
					case 0x07:
						j += 2;
						break;
				}
			}
			
			i += (h + i2);
		}
		
		return i;
	}

	/**
	 * Same as measureHeight over a slice, using the style font and style.lineSpacing, matching
	 * drawText's line advance.
	 */
	public int measureStackHeight(byte s[], int offset, int len)
	{
		GlyphFont fnt = fonts.getFont(style.fontId);
		int pos = offset, i = 0, i2 = 0;
		
		if(fnt != null && len > 0)
		{
			int h = fnt.getHeight();
			len += pos;
			
			for(int j = pos; j < len; j++)
			{
				switch(s[j] & 0xff)
				{
					case 1:
					case 2:
						j += 5;
						break;
						
					case 0xa:
						i += (h + style.lineSpacing);
						h = fnt.getHeight();
						break;
						
					case 0xb:
						h = fnt.getHeight();
						i2 += s[j + 1] & 0xff;
						j += 2;
						break;
						
					case 0xc:
						fnt = fonts.getFont(s[j + 1] & 0xff);
						h = (h > fnt.getHeight()) ? h : fnt.getHeight();
						j += 2;
						break;
					case 0x07:
						j += 2;
						break;
				}
			}
			
			i += (h + i2);
		}
		
		return i;
	}
	
	protected void alignText(Vec2 pos, byte[] s, int offset, int len, int flags)
	{
		pos.x = 0f;
		pos.y = 0f;
		
		// Only the first line is measured horizontally, so drawText calls this again after every
		// break. With bounds width 100 and text width 40, centring gives x = 30.
		if(flags > 0)
		{
			if((flags & 2) > 0) // vertical center
				pos.y = (style.bounds.height - measureStackHeight(s, offset, len)) >> 1;
			else if((flags & 4) > 0) // vertical bottom
				pos.y = style.bounds.height - measureStackHeight(s, offset, len);
			 		
			if((flags & 8) > 0) // left align
				return;
			else if((flags & 0x20) > 0) // horiz center
				pos.x = (style.bounds.width - measureWidth(s, offset, len)) >> 1;
			else if((flags & 0x10) > 0) // right align
				pos.x = style.bounds.width - measureWidth(s, offset, len);
		}
	}	

	void drawText(Graphics g, int x, int y, byte[] s, int offset, int len, int align)
	{
		GlyphFont fnt = fonts.getFont(style.fontId);
		int h, i;
		
		if(fnt == null)
			return;

		Vec2 pos = new Vec2();
		int currentColor, cj, cjp;
		cj = cjp = 0;
		Rect hl = new Rect();
		currentColor = style.color;
		int currentFlags = style.flags;
		boolean doHighlight = (align & 0x100) != 0;
		int offX, offY;
		
		offX = x + style.bounds.x;
		offY = y + style.bounds.y;

		fnt.setColor(currentColor);
		h = fnt.getHeight();

		alignText(pos, s, offset, len, align);
		// Clears the low bits, including the vertical flags, so per-line realignment only changes
		// x; y is also saved and restored around those calls.
		align &= ~7;
		
		pos.x += offX;
		pos.y += offY;
		
		len += offset;
		
		for(int j = offset; j < len; j++)
		{
			g.setClip(style.bounds.x, style.bounds.y, style.bounds.width, style.bounds.height);
			
			switch(s[j] & 0xff)
			{
				case 1:
					// Builds an RGB colour from the next three bytes and applies it to the font; j
					// += 5 plus the loop step skips all six bytes.
					currentColor = 0;
					currentColor |= (s[j + 1] & 0xff) << 16;
					currentColor |= (s[j + 2] & 0xff) << 8;
					currentColor |= (s[j + 3] & 0xff);
					fnt.setColor(currentColor);
					j += 5;
					break;
					
				case 2:
					i = 0;
					i |= (s[j + 1] & 0xff) << 16;
					i |= (s[j + 2] & 0xff) << 8;
					i |= (s[j + 3] & 0xff);
					j += 5;
					break;

				case 0x07:
				{
					// horizontal alignment change for the rest of the line
					i = 0;

					switch(s[j + 1] & 0xff)
					{
						case 'C':
						case 'c':
							i = 0x20;
							break;

						case 'L':
						case 'l':
							i = 8;
							break;

						case 'R':
						case 'r':
							i = 0x10;
							break;
					}

					j += 2;

					if(i != 0)
					{
						// The letter picks the same centre, left or right flag alignText reads;
						// the rest of the line is realigned while y stays put. Other letters leave
						// alignment unchanged.
						align = (align & ~0x38) | i;

						int lineY = (int)pos.y;
						alignText(pos, s, j + 1, len - j - 1, align);
						pos.y = lineY;
						pos.x += offX;

						cj = 0;
						cjp = 0;
					}
					break;
				}
						
				case 0xa:
					// reposition according to new line alignment
					i = (int)pos.y;
					alignText(pos, s, j + 1, len - j - 1, align);
					pos.y = i;
					pos.x += offX;

					pos.y += (h + style.lineSpacing);

					cj = 0;
					cjp = 0;
					h = fnt.getHeight();
					break;
						
				case 0xd:
					break;

				case 0xb:
					// reposition according to new line alignment
					i = (int)pos.y;
					alignText(pos, s, j + 3, len - j - 3, align);
					pos.y = i;
					pos.x += offX;

					pos.y += s[j + 1] & 0xff;

					cj = 0;
					cjp = 0;

					h = fnt.getHeight();
					j += 2;
					break;

				case 0xc:
					// This changes style.fontId for the rest of the call, which is why
					// drawTextLine restores it; the line height grows to fit the taller font.
					style.fontId = s[j + 1] & 0xff;
					fnt = fonts.getFont(style.fontId);
					fnt.setColor(currentColor);
					h = (h > fnt.getHeight()) ? h : fnt.getHeight();
					j += 2;
					break;

				case 32:
					// firstSpaceExtra is only added to the first space since the last line or
					// alignment break, tracked by cjp.
					i = fnt.charWidth((byte)32) + spaceExtra + ((cjp > 0) ? 0 : firstSpaceExtra);
						
					if(doHighlight)
					{
						// Highlights fill with whatever colour g holds. The first glyph of a run
						// is padded on both sides, and later ones extend back by letterSpacing:
						// width 6 with padding 2 gives x - 2 and width 10, and the next glyph
						// gives x - 1 and width 9.
						hl.x = (int)pos.x - ((cj > 0) ? style.letterSpacing : style.padding);
						hl.y = (int)pos.y - 1;
						hl.width = i + ((cj > 0) ? style.padding + style.letterSpacing : (style.padding << 1));
						hl.height = h + 2;

						g.fillRect(hl.x, hl.y, hl.width, hl.height);
					}

					pos.x += i;
					cjp++;
					break;

				case 9:
					i = (style.tabSize * fnt.charWidth((byte)32));
					
					if(doHighlight)
					{
						hl.x = (int)pos.x - ((cj > 0) ? style.letterSpacing : style.padding);
						hl.y = (int)pos.y - 1;
						hl.width = i + ((cj > 0) ? style.padding + style.letterSpacing : (style.padding << 1));
						hl.height = h + 2;

						g.fillRect(hl.x, hl.y, hl.width, hl.height);
					}
					
					pos.x += i;
					
					break;

				case 31:
					if(s[j + 1] > 0)
						pos.x += (s[j + 1] - style.letterSpacing);
					j += 2;
					break;

				default:
					if(doHighlight)
					{
						hl.x = (int)pos.x - ((cj > 0) ? style.letterSpacing : style.padding);
						hl.y = (int)pos.y - 1;
						hl.width = fnt.charWidth(s[j]) + ((cj > 0) ? style.padding + style.letterSpacing : (style.padding << 1));
						hl.height = h + 2;

						g.fillRect(hl.x, hl.y, hl.width, hl.height);
						cj++;
					}
						
					fnt.drawChar(g, s[j], (int)pos.x, (int)pos.y, 0, 0);
					// Unlike the measuring methods, letterSpacing is added after every glyph,
					// including the last.
					pos.x += (fnt.charWidth(s[j]) + style.letterSpacing);
					break;
			}
		}

	}

	public void drawTextLine(Canvas c, int x, int y, byte[] s, int offset, int align)
	{
		Graphics g = c.graphics;
		int fontId = style.fontId;
		boolean doBackground = (align & 0x100) != 0;

		// The background is filled only when bit 0x100 is set and the colour's top byte is
		// nonzero.
		if(doBackground && (style.backgroundColor & 0xff000000) != 0)
		{
			g.setColor(style.backgroundColor);
			g.fillRect(style.bounds.x, style.bounds.y, style.bounds.width, style.bounds.height);
		}

		drawText(g, x, y, s, offset, findTextEnd(s) - offset, align);
		style.fontId = fontId;
	}
}
