package unnamed;

/**
 * The menus' fonts and bars (statics), and a menu structure (instance): per-menu definitions and
 * selections, the current menu's items and rows, moving and drawing. The main menus and the match's
 * in-game menus each have one.
 */
public class Resources {
    public static byte itemFont = 1;
    public static byte titleFont = 2;
    public static byte labelFont = 1;
    public static byte textFont = 0;
    public static byte highlightFont = 1;
    public static int titleY;
    public static int titleX = 10;
    public static SpriteImage itemBar = new SpriteImage();
    public static SpriteImage titleBar = new SpriteImage();
    public static SpriteImage rowBar = new SpriteImage();

    public MenuState[] menus;
    /** The current menu's items. */
    public MenuItem[] items;
    /** Rectangle of each visible row. */
    public Rect[] itemRects;
    /** The area the menu lays out in (the body below the title bar by default). */
    public Rect contentRect = new Rect();
    /** Rows shown at once, and the item shown in each. */
    public int visibleCount;
    public int[] visibleIndices;
    public int titleColor, messageColor, messageShadowColor;
    /** Left of the rows, top of the selected row, top of the row above the list (touch arrows). */
    public int arrowsX, arrowsY, upperArrowsY;

    private int itemColor, selectedColor;
    private Rect listRect = new Rect();
    private Rect titleRect = new Rect();
    /** The menu defined last: the one items[] belong to. */
    private int current;
    private int rowSpacing, rowHeight, style, wantedVisible;
    private byte itemAlign, titleAlign, listAlign;
    private boolean wrap;

    /** Room for maxItems items and menuCount menus. */
    public void allocate(int maxItems, int menuCount) {
        menus = new MenuState[menuCount];
        for (int i = 0; i < menuCount; i++) {
            menus[i] = new MenuState();
        }
        items = new MenuItem[maxItems];
        itemRects = new Rect[maxItems];
        visibleIndices = new int[maxItems];
        for (int i = 0; i < maxItems; i++) {
            items[i] = new MenuItem();
            itemRects[i] = new Rect();
        }
        current = 0;
    }

    public void destroy() {
        menus = null;
        items = null;
        itemRects = null;
        visibleIndices = null;
    }

    /** Every menu back to its first item. */
    public void reset() {
        for (int i = 0; i < menus.length; i++) {
            menus[i].reset();
        }
    }

    /**
     * Menu m: its items (ids) and their target menus (or null), title text, type (-1 list, -2 text),
     * item count, the menu select goes to (next) and back goes to (back), -1 none; soft key texts.
     */
    public void defineMenu(int m, int[] ids, int[] targets, int titleId, int type, int count, int next, int back,
            int softLeft, int softRight) {
        MenuState s = menus[m];
        s.targets = targets;
        s.titleId = titleId;
        s.type = type;
        s.count = count;
        s.next = next;
        s.back = back;
        s.softLeft = softLeft;
        s.softRight = softRight;
        current = m;
        if (ids != null) {
            setItems(m, ids, count);
        } else {
            layout();
        }
    }

    /**
     * The items of menu m (-1 ids are kept but not drawn, and the selection moves on from one);
     * the window shows the selected one.
     */
    public void setItems(int m, int[] ids, int count) {
        MenuState s = menus[m];
        for (int i = 0; i < ids.length; i++) {
            items[i].labelId = ids[i];
        }
        s.count = count;
        current = m;
        for (int i = 0; i < count && items[s.pt].labelId == -1; i++) {
            s.pt = (s.pt + 1) % count;
        }
        layout();
        int first = s.pt - (visibleCount - 1);
        if (first < 0) {
            first = 0;
        }
        for (int r = 0; r < visibleCount; r++) {
            visibleIndices[r] = first + r;
        }
    }

    /** Spreads the visible rows over height h. */
    public void setRowHeight(int h) {
        int rows = Math.min(visibleCount, menus[current].count);
        rowHeight = h / rows;
        layout();
    }

    /** Gap between rows; rows are back to the bar's height plus the gap. */
    public void setRowSpacing(int spacing) {
        rowSpacing = spacing;
        rowHeight = 0;
    }

    /** At most n rows shown at once, in the default area (the body below the title bar). */
    public void setVisibleCount(int n) {
        wantedVisible = n;
        contentRect.set(GameMain.messageArea);
    }

    /** 0 list, 1 carousel (one item at a time, moved left and right). */
    public void setStyle(int s) {
        style = s;
    }

    /** Alignment (0 start, 1 centre, 2 end) of the item texts, of the title, and of the list in its area. */
    public void setAlignment(byte items, byte title, byte list) {
        itemAlign = items;
        titleAlign = title;
        listAlign = list;
    }

    /** Whether moving up from the first item goes to the last and down from the last to the first. */
    public void setWrap(boolean w) {
        wrap = w;
    }

    public void setBounds(Rect r) {
        contentRect.set(r);
    }

    public void setColors(int title, int item, int selected, int message, int messageShadow) {
        titleColor = title;
        itemColor = item;
        selectedColor = selected;
        messageColor = message;
        messageShadowColor = messageShadow;
    }

    /** The current menu's item ids. */
    public int[] getLabels() {
        int[] labels = new int[menus[current].count];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items[i].labelId;
        }
        return labels;
    }

    public int getItemCount() {
        return menus[current].count;
    }

    /** The list's area: from its first row to the bottom of the content area. */
    public Rect getListRect() {
        return listRect;
    }

    public Rect getTitleRect() {
        titleRect.set(0, titleY, GameMain.screenWidth, titleBar.height);
        return titleRect;
    }

    /** Window back to the first rows. */
    public void resetScroll() {
        for (int r = 0; r < visibleCount; r++) {
            visibleIndices[r] = r;
        }
    }

    /** Previous item (text menus: scroll the text up). */
    public void moveUp(int m) {
        MenuState s = menus[m];
        if (s.type == -2) {
            GameMain.infoBox.scroll(1);
        } else if (style == 0) {
            if (s.pt > 0) {
                s.pt--;
            } else if (wrap) {
                s.pt = s.count - 1;
            }
            showSelected(s);
        }
    }

    /** Next item (text menus: scroll the text down). */
    public void moveDown(int m) {
        MenuState s = menus[m];
        if (s.type == -2) {
            GameMain.infoBox.scroll(2);
        } else if (style == 0) {
            if (s.pt < s.count - 1) {
                s.pt++;
            } else if (wrap) {
                s.pt = 0;
            }
            showSelected(s);
        }
    }

    /** Carousel: previous item, round from the first to the last. */
    public void moveLeft(int m) {
        MenuState s = menus[m];
        if (style == 1 && s.count > 0) {
            s.pt = (s.pt + s.count - 1) % s.count;
        }
    }

    /** Carousel: next item, round from the last to the first. */
    public void moveRight(int m) {
        MenuState s = menus[m];
        if (style == 1 && s.count > 0) {
            s.pt = (s.pt + 1) % s.count;
        }
    }

    /** Whether select leads on: the selected item's target menu, or the menu's next. */
    public boolean hasNextMenu(int m) {
        return getNextMenu(m) != -1;
    }

    public int getNextMenu(int m) {
        MenuState s = menus[m];
        return s.targets != null ? s.targets[s.pt] : s.next;
    }

    /** Whether back leads somewhere. */
    public boolean hasPreviousMenu(int m) {
        return menus[m].back != -1;
    }

    public int getPreviousMenu(int m) {
        return menus[m].back;
    }

    /** Draws menu m; full: on the menu background, else over what is there. */
    public void draw(int m, long ms, boolean full) {
        MenuState s = menus[m];
        Canvas g = GameMain.graphics;
        TextRenderer font = GameMain.font;
        if (full) {
            GameMain.drawBackground();
        }
        if (s.titleId >= 0) {
            if (!full) {
                g.drawImage(titleBar, GameMain.screenWidth - titleBar.width >> 1, titleY, 0, 0, titleBar.width,
                        titleBar.height, 0, 1);
            }
            byte[] title = GameMain.texts[s.titleId].getBytes();
            GameMain.setFont(font, titleFont, titleColor);
            int x = titleX + align(titleAlign, GameMain.screenWidth - 2 * titleX - font.measureTextWidth(title, titleFont));
            font.drawTextLine(g, x, titleY + (titleBar.height - font.getFontHeight(titleFont) >> 1), title, 0, 8);
        }
        arrowsX = listRect.x;
        arrowsY = listRect.y;
        upperArrowsY = listRect.y - itemBar.height;
        if (s.type == -2) {
            GameMain.infoBox.draw();
        } else if (style == 1) {
            if (s.count > 0 && items[s.pt].labelId != -1) {
                drawRow(itemRects[0], label(m, s.pt), true);
            }
        } else {
            int rows = Math.min(visibleCount, s.count);
            for (int r = 0; r < rows; r++) {
                int i = visibleIndices[r];
                if (i < s.count && items[i].labelId != -1) {
                    drawRow(itemRects[r], label(m, i), i == s.pt);
                    if (i == s.pt) {
                        arrowsY = itemRects[r].y;
                    }
                }
            }
        }
        GameMain.drawSoftKeys(s.softLeft, s.softRight, full, g);
    }

    /** Text of item i of menu m; match set-up items show their value, level rows their number. */
    private byte[] label(int m, int i) {
        int id = items[i].labelId;
        String text;
        if (id == 41) {
            text = GameMain.texts[41] + " " + GameMain.overs;
        } else if (id == 47) {
            text = GameMain.texts[CricketScreen.oneTouch ? 48 : 49];
        } else if (id == 227) {
            text = GameMain.texts[227 + CricketScreen.difficulty];
        } else if (m == 10 && id == 50) {
            text = GameMain.texts[50] + " " + (i + 1);
        } else {
            text = GameMain.texts[id];
        }
        return text.getBytes();
    }

    /** A row on the row bar, the selected one on the item bar. */
    private void drawRow(Rect r, byte[] text, boolean selected) {
        TextRenderer font = GameMain.font;
        SpriteImage bar = selected ? itemBar : rowBar;
        GameMain.graphics.drawImage(bar, r.x, r.y, 0, 0, bar.width, bar.height, 0, 1);
        GameMain.setFont(font, itemFont, selected ? selectedColor : itemColor);
        int x = r.x + align(itemAlign, r.width - font.measureTextWidth(text, itemFont));
        font.drawTextLine(GameMain.graphics, x, r.y + (r.height - font.getFontHeight(itemFont) >> 1), text, 0, 8);
    }

    /** Offset of something in free space: 0 start, 1 centre, 2 end. */
    private static int align(byte a, int space) {
        return a == 1 ? space >> 1 : a == 2 ? space : 0;
    }

    /** Keeps the selected item inside the window. */
    private void showSelected(MenuState s) {
        int first = visibleIndices[0];
        if (s.pt < first) {
            first = s.pt;
        } else if (s.pt >= first + visibleCount) {
            first = s.pt - visibleCount + 1;
        }
        for (int r = 0; r < visibleCount; r++) {
            visibleIndices[r] = first + r;
        }
    }

    /** Rows of the current menu in the content area. */
    private void layout() {
        MenuState s = menus[current];
        int pitch = rowHeight > 0 ? rowHeight : itemBar.height + rowSpacing;
        visibleCount = wantedVisible;
        if (pitch > 0 && visibleCount * pitch > contentRect.height) {
            visibleCount = contentRect.height / pitch;
        }
        if (s.type == -2) {
            listRect.set(contentRect);
            return;
        }
        int rows = style == 1 ? 1 : Math.max(0, Math.min(visibleCount, s.count));
        int y = contentRect.y + align(listAlign, contentRect.height - rows * pitch);
        listRect.set(contentRect.x + (contentRect.width - itemBar.width >> 1), y, itemBar.width,
                contentRect.y + contentRect.height - y);
        for (int r = 0; r < rows; r++) {
            itemRects[r].set(listRect.x, y + r * pitch, itemBar.width, itemBar.height);
        }
    }
}
