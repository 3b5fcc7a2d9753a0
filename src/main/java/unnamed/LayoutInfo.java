/*
 * Plain holder for a frame's size, origin, padding and cell array.
 */
package unnamed;

public class LayoutInfo
{
	int frameWidth, frameHeight;
	int originX, originY;
	int paddingX, paddingY;
	Cell[] cells;
}
