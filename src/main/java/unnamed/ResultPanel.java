/*
 * Draws the over summary in the message area: the current bowler's name, the over number, the
 * screen's tile row, then this over's runs and wickets. Text lines sit one font height plus 6
 * apart, and the tile row takes the tile sheet's height plus 6.
 */
package unnamed;

// Over summary (menu 23): the bowler, this over's balls and its runs and wickets
class ResultPanel {
    final CricketScreen screen;

    ResultPanel(CricketScreen screen) {
        this.screen = screen;
    }

    void draw() {
        Rect area = GameMain.messageArea;
        int line = GameMain.font.getCurrentFontHeight() + 6;
        int x = 0;      // centred in the text bounds
        int y = area.y + 10;
        // The bowler shown is the one at squad.bowlerIdx, looked up by his player id.
        Squad squad = CricketScreen.teamManager.squad;
        GameMain.setFont(GameMain.font, Resources.itemFont, -1);
        GameMain.font.drawTextLine(GameMain.graphics, x, y,
                screen.playerName(1, squad.bowlers[squad.bowlerIdx].playerId).getBytes(), 0, 0x20);
        y += line;
        GameMain.font.drawTextLine(GameMain.graphics, x, y,
                ("OVER " + CricketScreen.gameState.input.oversDone).getBytes(), 0, 0x20);
        y += line;
        screen.drawTiles(y);
        // Skips past the tiles so the runs line does not overlap them.
        y += screen.tileSheet.getHeight() + 6;
        GameMain.font.drawTextLine(GameMain.graphics, x, y,
                (screen.overRuns + " RUNS  " + screen.overWickets + " WICKETS").getBytes(), 0, 0x20);
    }
}
