/*
 * Runs the game's front-end menus. enterMenu sets up the shared Resources menu structure, touch
 * zones and sound for a numbered menu. handleKey turns operation codes into pointer moves, value
 * changes or activation, and activateMenuItem and cancelMenuItem act on a choice before following
 * the next or previous menu that defineMenu recorded. drawFrame draws each frame through
 * menuStruct, adds the team screens for menus 8, 9 and 12, and changes screen half a second after
 * menu 14 is entered. loadStateImages must run before any drawing, because it allocates the menu
 * structure, enters menu 0 and loads the sprites that enterMenu and drawVersusScreen read. Much of
 * the state is static and shared through GameMain, Flags, Progress and CricketScreen.
 */
package unnamed;

import Default.CricketMidlet;

public class MainMenuScreen extends BaseCanvas  {

	//**** declare variables ****//
	GameMain gameCanvas;
	/**
	 * Static, so other classes can read which menu is showing; reset() sets it to -1, and
	 * enterMenu treats a request for -1 as a restart at menu 0.
	 */
	public static int currentMenu;
	/**
	 * Set by enterMenu to the menu that was current before the switch, just before currentMenu is
	 * overwritten.
	 */
	int previousMenu;
	/**
	 * Row index written by updateSelectedOption: 0 to 2 for the three rows of menu 5, and 0 or 1
	 * for the options of menu 13.
	 */
	int selectedOption;
	/**
	 * Holds every menu definition, the item rows, each menu's pointer (menus[i].pt) and the
	 * visible window; nearly every method here indexes menus[currentMenu].
	 */
	Resources menuStruct;
	SpriteImage avatarImage;
	SpriteImage bannerImage;
	SpriteImage flagImage;
	SpriteImage barImage;
	SpriteImage cursorImage;
	/**
	 * Written each frame by drawVersusScreen from the current pointer and label count; enterMenu
	 * clears pendingPointer to -1 when menu 0 is built.
	 */
	int previousPointer = -1, pendingPointer = -1, selectedPointer = -1, optionCount = -1;
	/**
	 * Label ids of the current list, filled by loadMenuLabels in menus 9 and 12; drawVersusScreen
	 * subtracts 152 from them to find a team's column in the sprite sheets.
	 */
	int[] menuLabels, cachedLabels;
	/**
	 * Set when sound is switched on; the next time enterMenu builds menu 5 or 13 it plays track 3
	 * once and clears the flag.
	 */
	boolean musicPending;
	/**
	 * The four arrow sprites are created only by loadStateImages on a first show, and enterMenu
	 * reads their sizes for menus 9, 12 and 13, so those menus need loadStateImages to have run
	 * first.
	 */
	public SpriteImage leftArrow;
	public SpriteImage rightArrow;
	public SpriteImage arrowImage;
	public SpriteImage arrowImageAlt;
	/**
	 * Sliding window of the last four operation codes seen by checkCheatCode; it starts as all
	 * zeros and shifts left by one on each call.
	 */
	int recentInputs[] = new int[4];
	/**
	 * drawTeamList draws slotCount >> 1 rows in its left column, so 10 gives five teams (0 to 4).
	 */
	int slotCount = 10;
	/**
	 * drawTeamList's right column starts at index slotCountAlt >> 1 and draws that many rows, so 8
	 * gives indices 4 to 7.
	 */
	int slotCountAlt = 8;
	//**** attribute ratings shown as bars, one row per team ****//
	public static int statBars[][] = {
					{9, 8, 9, 8, 9},{7, 6, 5, 7, 7},
					{6, 6, 7, 5, 8},{8, 8, 7, 8, 8},
					{4, 5, 4, 5, 5},{6, 5, 4, 6, 6},
					{3, 2, 2, 3, 5},{8, 7, 7, 9, 7},
					{7, 8, 9, 7, 9},{7, 7, 8, 8, 8},
					{5, 5, 6, 6, 7},{5, 6, 5, 6, 6},
					{4, 5, 5, 4, 7},{3, 3, 4, 3, 7}
					
	};
	/**
	 * Set by drawVersusScreen on every frame to choose which team name blinks: the left one in
	 * menu 9, the right one in menu 12.
	 */
	boolean highlightLeft = false;
	boolean highlightRight = false;
	/**
	 * Frame counter for the blink. It cycles through 0 to 50, and a name is drawn only while
	 * blinkTimer % 10 < 5, so it shows for five frames and hides for five.
	 */
	int blinkTimer = 0;
	
	//**** constructor for MainMenuScreen ****//
	public MainMenuScreen() {
		// Frame timing, continuous repaint and key repeat are static GameState settings, so
		// building this screen changes them for whatever runs next.
		GameState.frameDelay = 30;
		GameState.continuousRepaint = true;
		// The owning GameMain supplies the sound player, the string loading and the resumeGame
		// flag used throughout.
		gameCanvas = getOwner();
		menuStruct = new Resources();
		// Zeroed so that loadStateImages puts the main menu pointer back on its first row.
		GameMain.lastMenuPointer = 0;
		// Sprite objects start empty; loadStateImages loads their images each time the screen is
		// shown.
		avatarImage = new SpriteImage();
		barImage = new SpriteImage();
		cursorImage = new SpriteImage();
		bannerImage = new SpriteImage();
		flagImage = new SpriteImage();
		menuLabels = null;
		cachedLabels = null;
		selectedOption = 0;
		musicPending = false;
		GameState.keyRepeatDelay = 20;
	}

	//**** releases all menu structure resources ****//
	public void destroy() {
		menuStruct.destroy();
	}

	//**** loads current menu labels into cache ****//
	public void loadMenuLabels() {
		menuLabels = menuStruct.getLabels();
	}

	//**** shows text message in information box UI element ****//
	void showMessage(byte str[], boolean parse, int iconId) {
		// Copies the info box font style into the shared textStyle and swaps in the item font and
		// the menu's message colours before applying it back. The copy must come first, or the
		// style would carry fields left by an earlier caller.
		GameMain.infoBox.boxFont.copyStyleTo(GameMain.textStyle);
		GameMain.textStyle.fontId = Resources.itemFont;
		GameMain.textStyle.color = menuStruct.messageColor;
		GameMain.textStyle.shadowColor = menuStruct.messageShadowColor;
		GameMain.infoBox.boxFont.setStyle(GameMain.textStyle);
		// Fetches the box's layout into the shared boxLayout, edits it and writes it back with
		// setLayout; because boxLayout is static, this get, edit and set order is what keeps stale
		// values out.
		GameMain.infoBox.getLayout(GameMain.boxLayout);
		GameMain.boxLayout.iconId = iconId;
		// With parse true the text gets a 6-pixel margin and scrollX of -1; otherwise both are 0.
		// Scrolling is switched off in both cases.
		if (parse) {
			GameMain.boxLayout.margin = 6;
			GameMain.boxLayout.scrollX = -1;
			GameMain.boxLayout.scrollY = 0;
		} else {
			GameMain.boxLayout.scrollX = 0;
			GameMain.boxLayout.scrollY = 0;
			GameMain.boxLayout.margin = 0;
		}
		GameMain.boxLayout.scrollable = false;
		GameMain.boxLayout.centered = false;
		GameMain.infoBox.setLayout(GameMain.boxLayout);
		GameMain.infoBox.setText(str, null);
	}

	//**** enters specified menu and initializes its UI and state ****//
	public void enterMenu(int nextMenu, boolean reset) {
		// A request for -1 forces menu 0 with a reset, so reset() followed by this call rebuilds
		// the main menu from scratch.
		if (nextMenu == -1) {
			previousMenu = 0;
			nextMenu = 0;
			currentMenu = 0;
			reset = true;
		}
		// The old menu is recorded before currentMenu changes, and updateSelectedOption at the end
		// reads the new one.
		previousMenu = currentMenu;
		currentMenu = nextMenu;
		// Every entry resets the shared font and info box and then reapplies the default row
		// spacing, style, alignment, colours and wrapping, so settings made by the previous menu
		// don't carry over.
		GameMain.resetFont(GameMain.font);
		GameMain.resetInfoBox(GameMain.infoBox);
		menuStruct.setRowSpacing(7);
		menuStruct.setStyle(0);
		menuStruct.setAlignment((byte) 1, (byte) 0, (byte) 0);
		menuStruct.setColors(-2241903, -1, -10944503, -1, -16777216);
		menuStruct.setWrap(false);
		// cancelMenuItem passes false, so the menu being returned to is not reset;
		// activateMenuItem passes true only when it moves to a different menu.
		if (reset) {
			menuStruct.menus[nextMenu].reset();
		}
		// Message menus 2, 3 and 7 use the message area as their bounds; every other menu is
		// limited to six visible rows, which some cases below override.
		if (nextMenu == 2 || nextMenu == 3 || nextMenu == 7) {
			menuStruct.setBounds(GameMain.messageArea);
		} else {
			menuStruct.setVisibleCount(6);
		}
		int listHeight;
		highlightLeft = false;
		highlightRight = false;
		blinkTimer = 0;
		// Leaving the main menu stops playback and marks no track as current; menu 0 restarts its
		// own track below if sound is on.
		if (nextMenu != 0) {
			gameCanvas.sound.stop();
			Flags.currentTrack = -1;
		}
		switch (nextMenu) {
		case 0: // '\0'
			if (Flags.soundEnabled) {
				gameCanvas.sound.stop();
				gameCanvas.sound.play((byte) 0);
			}
			// Seven rows with a parallel array of item types. Making the visible count equal to
			// the length keeps the whole list on screen without scrolling.
			int menuItemIds[] = {
			14, 31, 50, 15, 16, 17, 18
			};
			int menuItemTypes[] = {
			6, 6, 10, 5, 2, 3, 4
			};
			listHeight = menuItemIds.length;
			menuStruct.setVisibleCount(listHeight);
			// No game mode is chosen until activateMenuItem sees one of the mode labels.
			GameMain.gameMode = -1;
			menuStruct.defineMenu(nextMenu, menuItemIds, menuItemTypes, 54, -1, listHeight, -1, -1, -1, -1);
			menuStruct.setItems(nextMenu, menuItemIds, listHeight);
			menuStruct.setRowHeight(menuStruct.getListRect().height);
			pendingPointer = -1;
			// titleY is set only once, from the header image height, while it is still zero.
			if (Resources.titleY == 0) {
				Resources.titleY = GameMain.headerImage.height;
			}
			clearButtons();
			// One full-width touch zone per row with op 27, which setMenuPointer uses to move the
			// pointer to that row and handleKey treats as activation.
			for (int itemIdx = 0; itemIdx < listHeight; itemIdx++) {
				setTouchZone(itemIdx, 0, menuStruct.itemRects[itemIdx].y, Resources.itemBar.width, Resources.itemBar.height, 27);
			}

			// optionsDrawn counts the touch zones in use. With seven rows, the right-half cancel
			// strip (op 29) becomes zone 7, the left-half activate strip (op 21) becomes zone 8,
			// and the count ends at 9.
			optionsDrawn = listHeight;
			setTouchZone(optionsDrawn, GameMain.screenWidth >> 1, GameMain.screenHeight - 50, GameMain.screenWidth >> 1, 50, 29);
			optionsDrawn++;
			setTouchZone(optionsDrawn, 0, GameMain.screenHeight - 50, GameMain.screenWidth >> 1, 50, 21);
			optionsDrawn++;
			break;

		case 2: // '\002'
			byte[] msg = null;
			// The info strings are loaded once and kept, so menus 2 and 7 share one copy.
			if (GameMain.infoStrings == null) {
				GameMain.infoStrings = new String[gameCanvas.getStringCount(39939)];
				gameCanvas.loadStrings(39939, GameMain.infoStrings);
			}
			// The info box shows entry 1; its bottom strips map to ops 1 and 6, which handleKey
			// treats as up and down, and the bottom-right corner maps to cancel (29).
			msg = GameMain.infoStrings[1].getBytes();
			showMessage(msg, true, 136);
			GameMain.infoBox.setText(msg, null);
			menuStruct.defineMenu(nextMenu, null, null, 57, -2, 0, -1, 0, -1, 6);
			clearButtons();
			optionsDrawn = 0;
			setTouchZone(optionsDrawn, GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			optionsDrawn++;
			setTouchZone(optionsDrawn, 0, GameMain.screenHeight - 70, GameMain.screenWidth >> 1, 35, 1);
			optionsDrawn++;
			setTouchZone(optionsDrawn, GameMain.screenWidth >> 1, GameMain.screenHeight - 70, GameMain.screenWidth >> 1, 35, 6);
			optionsDrawn++;
			break;

		case 3: // '\003'
			byte[] message = null;
			if (GameMain.alertStrings == null) {
				GameMain.alertStrings = new String[gameCanvas.getStringCount(39936)];
				gameCanvas.loadStrings(39936, GameMain.alertStrings);
			}
			// The text is alert string 1, then the midlet version, then alert string 2.
			// alertStrings is cleared afterwards, so it is reloaded each time this menu opens.
			message = (new StringBuffer(String.valueOf(GameMain.alertStrings[1]))).append(gameCanvas.midletVersion).append(GameMain.alertStrings[2]).toString()
					.getBytes();
			showMessage(message, true, 136);
			GameMain.infoBox.setText(message, null);
			menuStruct.defineMenu(nextMenu, null, null, 58, -2, 0, -1, 0, -1, 6);
			GameMain.alertStrings = null;
			clearButtons();
			optionsDrawn = 0;
			setTouchZone(optionsDrawn, GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			optionsDrawn++;
			setTouchZone(optionsDrawn, 0, GameMain.screenHeight - 70, GameMain.screenWidth >> 1, 35, 1);
			optionsDrawn++;
			setTouchZone(optionsDrawn, GameMain.screenWidth >> 1, GameMain.screenHeight - 70, GameMain.screenWidth >> 1, 35, 6);
			optionsDrawn++;
			break;

		case 4: // '\004'
			// The text area runs from below the header and title bar down to the soft keys. For
			// example, a 40-pixel header, 30-pixel title bar, 320-pixel screen and 40-pixel soft
			// keys give y 70 and height 210.
			Rect rect = new Rect();
			rect.x = 0;
			rect.y = GameMain.headerImage.height + Resources.titleBar.height;
			rect.width = GameMain.screenWidth;
			rect.height = GameMain.screenHeight - rect.y - GameMain.getSoftKeyHeight();
			menuStruct.setBounds(rect);
			GameMain.setTextArea(GameMain.infoBox.boxFont, rect);
			showMessage(GameMain.texts[96].getBytes(), false, 162);
			menuStruct.defineMenu(nextMenu, null, null, 59, -2, 0, -1, 0, 3, 4);
			clearButtons();
			// Bottom-left activates, which activateMenuItem handles for menu 4 by saving and
			// exiting the application; bottom-right cancels.
			addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			break;

		case 5: // '\005'
			gameCanvas.sound.stop();
			Flags.currentTrack = -1;
			if (musicPending) {
				gameCanvas.sound.play((byte) 3);
				musicPending = false;
			}
			// Each row shows a label id that matches the current setting; activateMenuItem swaps
			// these ids (for example 19 and 20 for sound), and the menu is rebuilt to show the
			// change.
			int settingsItemIds[] = { GameMain.soundLabelId, GameMain.musicLabelId, GameMain.vibrationLabelId };
			listHeight = settingsItemIds.length;
			// Without vibration support the list shrinks to two rows and the third slot is marked
			// -1.
			if (!DisplayManager.vibrationAvailable) {
				listHeight--;
				settingsItemIds[2] = -1;
			}
			menuStruct.defineMenu(nextMenu, settingsItemIds, null, 56, -1, listHeight, 5, 0, -1, 6);
			menuStruct.setItems(nextMenu, settingsItemIds, listHeight);
			clearButtons();
			for (int itemIdx = 0; itemIdx < listHeight; itemIdx++) {
				setTouchZone(itemIdx, 0, menuStruct.itemRects[itemIdx].y, Resources.itemBar.width, Resources.itemBar.height, 27);
			}

			optionsDrawn = listHeight;
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			break;

		case 6: // '\006'
			// With no saved game there is nothing to continue, so the menu skips itself: mode 0
			// goes straight to team selection (9), and mode 1 resets the tournament round and goes
			// to menu 7.
			if (!GameMain.saveData.hasSavedGame(GameMain.gameMode)) {
				gameCanvas.resumeGame = false;
				if (GameMain.gameMode == 0) {
					enterMenu(9, true);
				} else if (GameMain.gameMode == 1) {
					GameMain.tournament.setRound(0);
					enterMenu(7, true);
				}
				break;
			}
			int modeItemIds[] = { 39, 40 };
			listHeight = modeItemIds.length;
			if (!GameMain.saveData.hasSavedGame(GameMain.gameMode)) {
				modeItemIds[1] = -1;
			}
			int forwardMenu = -1;
			int titleId = -1;
			gameCanvas.resumeGame = false;
			// The forward menu and title depend on the mode: team selection with title 55 for mode
			// 0, menu 7 with title 75 for mode 1.
			if (GameMain.gameMode == 0) {
				forwardMenu = 9;
				titleId = 55;
			} else if (GameMain.gameMode == 1) {
				forwardMenu = 7;
				titleId = 75;
			}
			menuStruct.defineMenu(nextMenu, modeItemIds, null, titleId, -1, listHeight, forwardMenu, 0, -1, 6);
			menuStruct.setItems(nextMenu, modeItemIds, listHeight);
			clearButtons();
			for (int itemIdx = 0; itemIdx < listHeight; itemIdx++) {
				setTouchZone(itemIdx, 0, menuStruct.itemRects[itemIdx].y, Resources.itemBar.width, Resources.itemBar.height, 27);
			}

			optionsDrawn = listHeight;
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			break;

		case 7: // '\007'
			byte[] messageBytes = null;
			if (GameMain.infoStrings == null) {
				GameMain.infoStrings = new String[gameCanvas.getStringCount(39939)];
				gameCanvas.loadStrings(39939, GameMain.infoStrings);
			}
			// Shows entry 3 of the info strings. When resumeGame is set the menu passes straight
			// to the start menu 14; otherwise its back target is 6 if a save exists and 0 if not.
			messageBytes = GameMain.infoStrings[3].getBytes();
			showMessage(messageBytes, true, 136);
			GameMain.infoBox.setText(messageBytes, null);
			if (!gameCanvas.resumeGame) {
				int flag = 6;
				if (!GameMain.saveData.hasSavedGame(GameMain.gameMode)) {
					flag = 0;
				}
				menuStruct.defineMenu(nextMenu, null, null, 88, -2, -1, 9, flag, 2, 6);
			} else {
				enterMenu(14, false);
			}
			clearButtons();
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
			break;

		case 8: // '\b'
			// Puts teamOrder back to the identity order 0 to 13 before listing.
			for (int idx = 13; idx >= 0; idx--) {
				GameMain.teamOrder[idx] = idx;
			}

			menuStruct.setRowSpacing(4);
			menuStruct.setVisibleCount(4);
			// Moves the list area 40 pixels down, below the title, and uses tighter spacing with
			// four visible rows.
			menuStruct.contentRect.y += 40;
			menuStruct.defineMenu(nextMenu, null, null, 76, -2, 0, 13, 9, 2, 6);
			break;

		case 9: // '\t'
			// A resumed game skips team selection and goes to the start menu 14.
			if (!gameCanvas.resumeGame) {
				int tIdx = 13;
				for (; tIdx >= 0; tIdx--) {
					GameMain.teamOrder[tIdx] = tIdx;
				}

				// Nine team rows with label ids 152 to 160, so label minus 152 gives a team index
				// from 0 to 8.
				int[] menuIds = { 152, 153, 154, 155, 156, 157, 158, 159, 160 };
				int count = menuIds.length;
				int nextMenuId = -1;
				int backMenuId = -1;
				// The back target depends on the save: mode 0 goes back to 0 without a save and to
				// 6 with one, and mode 1 always goes back to 7.
				if (!GameMain.saveData.hasSavedGame(GameMain.gameMode)) {
					if (GameMain.gameMode == 0) {
						nextMenuId = 12;
						backMenuId = 0;
					} else if (GameMain.gameMode == 1) {
						nextMenuId = 8;
						backMenuId = 7;
					}
				} else if (GameMain.gameMode == 0) {
					nextMenuId = 12;
					backMenuId = 6;
				} else if (GameMain.gameMode == 1) {
					nextMenuId = 8;
					backMenuId = 7;
				}
				menuStruct.setStyle(1);
				menuStruct.defineMenu(nextMenu, menuIds, null, 60, -1, count, nextMenuId, backMenuId, 2, 6);
				menuStruct.setItems(nextMenu, menuIds, count);
				// The labels are cached for drawVersusScreen, and the team under the pointer goes
				// straight into the match so the screen has a home team before any key is pressed.
				loadMenuLabels();
				GameMain.homeTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
				GameMain.match.setTeam(0, GameMain.homeTeam);
				clearButtons();
				addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
				addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
				// Arrow zones sit half an arrow width in from each side near the bottom edge and
				// send op 2 (left) and op 5 (right), which step through the teams.
				addTouchZone(
						leftArrow.getWidth() >> 1,
						GameMain.screenHeight - (leftArrow.getWidth() >> 2) - leftArrow.getWidth(),
						leftArrow.getWidth(),
						leftArrow.getHeight(),
						2);
				addTouchZone(
						GameMain.screenWidth - (rightArrow.getWidth() + (rightArrow.getWidth() >> 1)),
						GameMain.screenHeight - (rightArrow.getHeight() >> 2) - rightArrow.getHeight(),
						rightArrow.getWidth(),
						rightArrow.getHeight(),
						5);
				break;
			}
			enterMenu(14, false);
			break;

		case 10: // '\n'
			gameCanvas.resumeGame = false;
			// The level list starts locked: handleKey ignores up and down until one activation
			// unlocks it.
			Progress.selectionLocked = true;
			// Twenty level rows all share label 50.
			int[] levelItemIds = new int[20];
			for (int idx = 0; idx < levelItemIds.length; idx++) {
				levelItemIds[idx] = 50;
			}

			int levelCount = levelItemIds.length;
			int playMenu = 14;
			menuStruct.setVisibleCount(levelCount);
			menuStruct.defineMenu(nextMenu, levelItemIds, null, 50, -1, levelCount, playMenu, 0, -1, 6);
			menuStruct.setItems(nextMenu, levelItemIds, levelCount);
			clearButtons();
			byte progressLimit;
			// Touch zones are made only for rows 0 to min(unlockedLevel, 6). With unlockedLevel 3
			// that gives zones for rows 0 to 3 and sets optionsDrawn to 4.
			if (Progress.unlockedLevel >= 6) {
				progressLimit = 6;
			} else {
				progressLimit = Progress.unlockedLevel;
			}
			for (int idx = 0; idx <= progressLimit; idx++) {
				setTouchZone(idx, 0, menuStruct.itemRects[idx].y, Resources.itemBar.width, Resources.itemBar.height, 27);
			}

			optionsDrawn = progressLimit + 1;
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			// These four zones start with zero size and ops 1, 6, 2 and 5; drawFrame gives them
			// their rectangles each frame through indices optionsDrawn-4 to optionsDrawn-1.
			addTouchZone(0, 0, 0, 0, 1);
			addTouchZone(0, 0, 0, 0, 6);
			addTouchZone(0, 0, 0, 0, 2);
			addTouchZone(0, 0, 0, 0, 5);
			// If the stored pointer lies beyond the first window, the window is scrolled so that
			// the pointer becomes its last row. For example, visibleCount 6 and pointer 8 give
			// visible indices 3 to 8.
			int cMenuPtr = menuStruct.menus[currentMenu].pt;
			if (cMenuPtr >= menuStruct.visibleCount) {
				int firstVisible = cMenuPtr - (menuStruct.visibleCount - 1);
				for (int idx2 = 0; idx2 < menuStruct.visibleCount; idx2++) {
					menuStruct.visibleIndices[idx2] = firstVisible++;
				}
			}
			break;

		case 12: // '\f'
			// Same nine team rows as menu 9, with the home team's slot set to -1 so it can't also
			// be chosen as the opponent. Forward and back targets are set only for mode 0.
			int opponentMenuIds[] = { 152, 153, 154, 155, 156, 157, 158, 159, 160 };
			for (int idx = 13; idx >= 0; idx--) {
				GameMain.teamOrder[idx] = idx;
			}
			opponentMenuIds[GameMain.homeTeam] = -1;
			listHeight = opponentMenuIds.length;
			forwardMenu = -1;
			int backMenu = -1;
			if (GameMain.gameMode == 0) {
				forwardMenu = 13;
				backMenu = 9;
			}
			menuStruct.setStyle(1);
			menuStruct.defineMenu(nextMenu, opponentMenuIds, null, 60, -1, listHeight, forwardMenu, backMenu, 2, 6);
			menuStruct.setItems(nextMenu, opponentMenuIds, listHeight);
			loadMenuLabels();
			// The opponent under the pointer is applied to the match straight away, as the home
			// team is in menu 9.
			GameMain.opponentTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
			GameMain.match.setTeam(1, GameMain.opponentTeam);
			clearButtons();
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
			addTouchZone(
					leftArrow.getWidth() >> 1,
					GameMain.screenHeight - (leftArrow.getWidth() >> 2) - leftArrow.getWidth(),
					leftArrow.getWidth(),
					leftArrow.getHeight(),
					2);
			addTouchZone(
					GameMain.screenWidth - (rightArrow.getWidth() + (rightArrow.getWidth() >> 1)),
					GameMain.screenHeight - (rightArrow.getHeight() >> 2) - rightArrow.getHeight(),
					rightArrow.getWidth(),
					rightArrow.getHeight(),
					5);
			break;

		case 13: // '\r'
			gameCanvas.sound.stop();
			Flags.currentTrack = -1;
			// Each entry resets the match options to one-touch on, difficulty 0 and 5 overs.
			CricketScreen.oneTouch = true;
			CricketScreen.difficulty = 0;
			GameMain.overs = 5;
			if (GameMain.gameMode == 1) {
				GameMain.overs = 5;
			}
			// Plays the track that was held back after sound was switched on.
			if (musicPending) {
				gameCanvas.sound.play((byte) 3);
				musicPending = false;
			}
			int startingMenu = 14;
			int returnMenu = 12;
			if (GameMain.gameMode == 1) {
				returnMenu = 8;
			}
			// Three rows (overs, control type and difficulty) whose values change with left and
			// right in handleKey. Back goes to 12, or to 8 in tournament mode.
			int formatItemIds[] = { 41, 47, 227 };
			listHeight = formatItemIds.length;
			menuStruct.defineMenu(nextMenu, formatItemIds, null, 15, -1, listHeight, startingMenu, returnMenu, 2, 6);
			menuStruct.setItems(nextMenu, formatItemIds, listHeight);
			clearButtons();
			addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			// In this menu the arrow zones send ops 1 and 6 (up and down) to change row, and the
			// two zero-size zones for ops 2 and 5 are given their place by drawFrame.
			addTouchZone(
					leftArrow.getWidth() >> 1,
					GameMain.screenHeight - (leftArrow.getWidth() >> 2) - leftArrow.getWidth(),
					leftArrow.getWidth(),
					leftArrow.getHeight(),
					1);
			addTouchZone(
					GameMain.screenWidth - (rightArrow.getWidth() + (rightArrow.getWidth() >> 1)),
					GameMain.screenHeight - (rightArrow.getHeight() >> 2) - rightArrow.getHeight(),
					rightArrow.getWidth(),
					rightArrow.getHeight(),
					6);
			addTouchZone(0, 0, 0, 0, 2);
			addTouchZone(0, 0, 0, 0, 5);
			break;

		case 14: // '\016'
			// Starts the hand-off: while transitioning is set, drawFrame skips menu drawing, and
			// the timer reset lets it measure the half second before changeScreen.
			DisplayManager.transitioning = true;
			DisplayManager.transitionMode = 1;
			gameCanvas.sound.stop();
			GameMain.timer.reset();
			break;

		case 15: // '\017'
			// Confirmation before a new game overwrites the save; the title follows the mode, and
			// text 237 is shown in the same area layout as menu 4.
			int confirmTitleId = -1;
			if (GameMain.gameMode == 0) {
				confirmTitleId = 14;
			} else {
				confirmTitleId = 31;
			}
			Rect rect1 = new Rect();
			rect1.x = 0;
			rect1.y = GameMain.headerImage.height + Resources.titleBar.height;
			rect1.width = GameMain.screenWidth;
			rect1.height = GameMain.screenHeight - rect1.y - GameMain.getSoftKeyHeight();
			menuStruct.setBounds(rect1);
			GameMain.setTextArea(GameMain.infoBox.boxFont, rect1);
			showMessage(GameMain.texts[237].getBytes(), false, 162);
			GameMain.setFont(GameMain.infoBox.boxFont, menuStruct.titleColor);
			menuStruct.defineMenu(nextMenu, null, null, confirmTitleId, -2, 0, -1, 0, 3, 4);
			clearButtons();
			addTouchZone(0, GameMain.screenHeight - 40, 120, 40, 27);
			addTouchZone(GameMain.screenWidth - 120, GameMain.screenHeight - 40, 120, 40, 29);
			break;

		default:
			break;
		}
		// Uses currentMenu rather than nextMenu, because a nested enterMenu call in cases 6, 7 or
		// 9 may already have moved to another menu.
		updateSelectedOption(currentMenu);
	}

	//**** stores which settings row is selected in the given menu ****//
	void updateSelectedOption(int menu) {
		// Guard for the state after reset(), where no menu is current.
		if (menu == -1) {
			return;
		}
		int itemId = menuStruct.items[menuStruct.menus[menu].pt].labelId;

		switch (menu) {
		case 5:
			
			// Each settings row has two label ids, one per on/off state, so either id of a pair
			// maps to the same row: sound 0, music 1, vibration 2.
			switch (itemId) {
				case 19:
				case 20: 
					selectedOption = 0;
					break;
				case 21: 
				case 22:
					selectedOption = 1;
					break;
				case 51: 
				case 52:
					selectedOption = 2;
					break;
			}
			break;

		case 13: // '\r'
			
			// Overs (41) and difficulty (227) both map to 1 and control type (47) maps to 0; any
			// other label leaves selectedOption as it was.
			switch (itemId) {
			default:
				break;

			case 41: // ')'
				selectedOption = 1;
				break;
			case 47: // '/'
				selectedOption = 0;
				break;
			case 227:
				selectedOption = 1;
				break;
			}
			break;

		default:
			break;
		}
		return;
	}

	//**** resets menu indices ****//
	void reset() {
		// Leaves no menu current; the next enterMenu records -1 as the previous menu.
		previousMenu = -1;
		currentMenu = -1;
		menuStruct.reset();
	}

	//**** sets menu pointer based on input ****//
	protected void setMenuPointer(int oper, int ptr) {
		// Only op 27, a touch on a list row, moves the pointer here; all other ops are left to
		// handleKey.
		switch (oper) {
		case 27: {
			// In the level list the touched index is a screen row, so the first visible level is
			// added. For example, visibleIndices[0] of 3 and a touch on row 2 give pointer 5.
			if (currentMenu == 10) {
				menuStruct.menus[currentMenu].pt=ptr+menuStruct.
														visibleIndices[0];
				System.out.println(
					"menuStruct.menus[current_menu].menu_label_pointer"+menuStruct.
														menus[currentMenu].pt);
			} else if (currentMenu != 9 && currentMenu != 12) {
				// The team menus 9 and 12 ignore row touches, so the team changes only through the
				// left and right arrows.
				menuStruct.menus[currentMenu].pt = ptr;
			}
		}
			break;
		default: {

		}
			break;
		}
	}

	//**** handles key press logic ****//
	protected void handleKey(int oper, int ptr) {
		
		// In menu 3 every operation code is also fed to the cheat check before normal handling.
		switch(currentMenu) {
		case 3:
			checkCheatCode(oper);
			break;
		}
		switch(oper) {
			default:
				break;
			case 1:
			case 18:
			{
				boolean skipAnim = false;
				// While the level list is locked, up and down do nothing.
				if(currentMenu == 10&&Progress.selectionLocked)
					return;
				// Moving up from the first level wraps to the highest unlocked level and scrolls
				// the window so that level is the last visible row.
				if(currentMenu == 10&&menuStruct.menus[currentMenu].pt==0) {
					menuStruct.menus[currentMenu].pt = Progress.unlockedLevel;
					int cMenuPtr = menuStruct.menus[currentMenu].pt;
					if(cMenuPtr>=menuStruct.visibleCount) {
						int idx = cMenuPtr-(menuStruct.visibleCount-1);
						for(int idx2 = 0; idx2<menuStruct.visibleCount; idx2++)
							menuStruct.visibleIndices[idx2] = idx++;

					}
				} else {
					menuStruct.moveUp(currentMenu);
				}
				switch(currentMenu) {
				default:
					break;

				case 9: // '\t'
				case 12: // '\f'
					skipAnim = true;
					break;
				}
				// The team menus skip this update, and an empty menu is skipped so that items[pt]
				// is not read.
				if(!skipAnim&&menuStruct.getItemCount()>0) {
					updateSelectedOption(currentMenu);
				}
				break;
			}


			case 5:
			case 22:
			{
				menuStruct.moveRight(currentMenu);
				switch(currentMenu) {
				// Moving right changes the home team at once, and the match follows.
				case 9:
					GameMain.homeTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
					GameMain.match.setTeam(0, GameMain.homeTeam);
					break;

				case 12:
					// Stepping onto the home team's -1 slot moves one more place. For example,
					// with home team 2 and pointer 1, right lands on slot 2 and then moves on to
					// 3, so the opponent becomes team 3.
					if(menuStruct.items[menuStruct.menus[currentMenu].pt].labelId == -1) {
						menuStruct.moveRight(currentMenu);
					}
					GameMain.opponentTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
					GameMain.match.setTeam(1, GameMain.opponentTeam);
					break;

				case 13:
					// The pointer is saved before the value change and restored after, so left and
					// right change the option's value here rather than the row.
					int currentPt = menuStruct.menus[currentMenu].pt;
					switch(menuStruct.items[currentPt].labelId) {
					case 41:
						if(GameMain.gameMode == 1) {
							// Overs step by 5 and wrap: 5, 10, 15, 20, then back to 5.
							GameMain.overs+=5;
							if(GameMain.overs>20) {
								GameMain.overs = 5;
							}
						} else {
							System.out.println("else of CDefines.GameModes.TOURNAMENT_MODE");
							GameMain.overs+=5;
							if(GameMain.overs>20) {
								GameMain.overs = 5;
							}
						}
						break;

					case 47: // '/'
						CricketScreen.oneTouch = !CricketScreen.oneTouch;
						break;

					case 227:
						// Difficulty cycles between 0 and 1.
						CricketScreen.difficulty++;
						if(CricketScreen.difficulty >= 2) {
							CricketScreen.difficulty = 0;
						}
						break;
					}
					menuStruct.menus[currentMenu].pt = currentPt;
					break;
				case 10:
				// In the level list, left and right switch control type only while the list is
				// locked.
				if(Progress.selectionLocked)
					CricketScreen.oneTouch = !CricketScreen.oneTouch;
				break;
				default:
					break;
				}
				// The control label follows oneTouch: 48 when on, 49 when off. The early return
				// skips nothing, because nothing follows the switch.
				GameMain.oneTouchLabelId = 48;
				if(!CricketScreen.oneTouch) {
					GameMain.oneTouchLabelId = 49;
					return;
				}
				break;
			}

			case 2:
			case 20:
			{
				menuStruct.moveLeft(currentMenu);
				switch(currentMenu) {

				case 9: // '\t'
					GameMain.homeTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
					GameMain.match.setTeam(0, GameMain.homeTeam);
					break;

				case 12: // '\f'
					if(menuStruct.items[menuStruct.menus[currentMenu].pt].labelId == -1) {
						menuStruct.moveLeft(currentMenu);
					}
					GameMain.opponentTeam = menuStruct.items[menuStruct.menus[currentMenu].pt].labelId - 152;
					GameMain.match.setTeam(1, GameMain.opponentTeam);
					break;

				case 13: // '\r'
					int currentPt = menuStruct.menus[currentMenu].pt;
					switch(menuStruct.items[currentPt].labelId) {
					case 41: // ')'
						if(GameMain.gameMode == 1) {
							// Overs step down by 5 and wrap from 5 to 20.
							GameMain.overs-=5;
							if(GameMain.overs<5) {
								GameMain.overs = 20;
							}
						} else {
							System.out.println("in else of CDefines.GameModes.TOURNAMENT_MODE");
							GameMain.overs-=5;
							if(GameMain.overs<5) {
								GameMain.overs = 20;
							}
						}
						break;

					case 47: // '/'
						CricketScreen.oneTouch = !CricketScreen.oneTouch;
						break;

					case 227:
						// Difficulty steps down and wraps from 0 to 1.
						CricketScreen.difficulty--;
						if(CricketScreen.difficulty<0) {
							CricketScreen.difficulty = 1;
						}
						break;
					}
					menuStruct.menus[currentMenu].pt = currentPt;
					break;
				case 10:
				if(Progress.selectionLocked)
					CricketScreen.oneTouch = !CricketScreen.oneTouch;
				break;
				default:
					break;
				}
				GameMain.oneTouchLabelId = 48;
				if(!CricketScreen.oneTouch) {
					GameMain.oneTouchLabelId = 49;
					return;
				}
				break;
			}

			case 6: // '\006'
			case 24:
			{
				boolean flag1 = false;
				if(currentMenu == 10&&Progress.selectionLocked)
					return;
				// Moving down from the highest unlocked level (or beyond it) wraps to level 0 and
				// resets the scroll.
				if(currentMenu == 10&&menuStruct.menus[currentMenu].pt>=Progress.unlockedLevel) {
					menuStruct.menus[currentMenu].pt = 0;
					menuStruct.resetScroll();
				} else {
					menuStruct.moveDown(currentMenu);
					if(currentMenu == 10) {
						int currentPt = menuStruct.menus[currentMenu].pt;
						// Scrolls once the pointer passes the window's last row. For example,
						// visibleCount 6, first visible 0 and new pointer 6 give visible indices 1
						// to 6.
						if(currentPt>=menuStruct.visibleCount+menuStruct.
																		visibleIndices[0]) {
							int idx = currentPt-(menuStruct.visibleCount-1);
							for(int idx2 = 0; idx2<menuStruct.visibleCount; idx2++)
								menuStruct.
																		visibleIndices[idx2] = idx++;

						}
					}
				}
				switch(currentMenu) {

				case 9: // '\t'
				case 12: // '\f'
					flag1 = true;
					break;
				default:
					break;
				}
				if(!flag1&&menuStruct.getItemCount()>0) {
					updateSelectedOption(currentMenu);
				}
				break;
			}

			// Keys and touches that confirm all activate the item under the current pointer.
			case 8:
			case 21:
			case 27: // '\033'
				activateMenuItem(menuStruct.menus[currentMenu].pt);
				break;

			case 29: // '\035'
				cancelMenuItem(oper);
				break;
		}
		return;
	}

	//**** checks for cheat sequence input ****//
	public void checkCheatCode(int oper) {
		// Each call shifts the window left and appends the new code. A match needs the last four
		// codes to equal the sequence exactly, and it then unlocks level 19, the last of the
		// twenty levels in menu 10.
		int key[] = { 17, 20, 24, 17 };
		for(int idx = 0; idx<key.length-1; idx++) {
			recentInputs[idx] = recentInputs[idx+1];
		}

		recentInputs[key.length-1] = oper;
		boolean match = true;
		for(int idx = 0; idx<key.length; ++idx)
			if(key[idx]!=recentInputs[idx]) {
				match = false;
			}

		if(match) {
			GameMain.cheatActive = true;
			CricketScreen.cheatEnabled = true;
			Progress.unlockedLevel = 19;
			
		}
	}

	//**** updates screen/frame ****//
	protected void drawFrame() {
		// The timer advances once per frame, and its delta drives the menu structure's animation.
		GameMain.timer.tick();
		long elapsed = GameMain.timer.getDelta();
		// While a transition runs, the list is not redrawn, though the team screens and the menu
		// 14 timer below still run.
		if(!DisplayManager.transitioning) {
			GameMain.graphics.clear(0);
			menuStruct.draw(currentMenu, elapsed, true);
			if(currentMenu == 13) {
					
					// Menu 13 draws its arrow sprites at the bottom, and the two zero-size zones
					// from enterMenu are placed as half-screen strips at arrowsY for ops 2 and 5.
					int width = arrowImage.getWidth();
					GameMain.graphics.drawImage(arrowImage, width, GameMain.screenHeight - (arrowImage.getHeight() + 35), 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, 1);
					GameMain.graphics.drawImage(arrowImageAlt, GameMain.screenWidth - (width<<1), GameMain.screenHeight - (arrowImage.getHeight() + 35), 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, 1);
					setTouchZone(optionsDrawn-2, 0, menuStruct.arrowsY, GameMain.screenWidth >> 1, Resources.itemBar.getHeight(), 2);
					setTouchZone(optionsDrawn-1, GameMain.screenWidth >> 1, menuStruct.arrowsY, GameMain.screenWidth >> 1, Resources.itemBar.getHeight(), 5);
				
			} else if(currentMenu == 10) {
				
				// In the level list, the last four zones added by enterMenu become up and down
				// strips at upperArrowsY and left and right strips at arrowsY.
				setTouchZone(optionsDrawn-4, 0, menuStruct.upperArrowsY, GameMain.screenWidth >> 1, Resources.itemBar.getHeight(), 1);
				setTouchZone(optionsDrawn-3, GameMain.screenWidth >> 1, menuStruct.upperArrowsY, GameMain.screenWidth >> 1, Resources.itemBar.getHeight(), 6);
				setTouchZone(optionsDrawn-2, 0, menuStruct.arrowsY, GameMain.screenWidth >> 1, Resources.itemBar.getHeight(), 2);
				setTouchZone(optionsDrawn-1, GameMain.screenWidth >> 1, menuStruct.arrowsY, GameMain.screenWidth- (menuStruct.arrowsX-25), Resources.itemBar.getHeight(), 5);
			}
		}
		if(currentMenu == 9 || currentMenu == 12) 
		{
			// The team menus redraw the background over the list and then draw the versus screen
			// on top.
			GameMain.drawBackground();
			drawVersusScreen();
			
		} 
		else if(currentMenu == 8){
			drawTeamList();					
		} 
		else if(currentMenu == 14) {
			DisplayManager.transitioning = true;
			// Half a second after menu 14 is entered, control passes to screen 2.
			if(GameMain.timer.elapsedSeconds()>=0.5F) {
				changeScreen(2, true);
			}
			
		}
	}

	//**** draws the team list ****//
	public void drawTeamList() {
		Rect rect = menuStruct.getListRect();
		int rowHeight = GameMain.font.getFontHeight(Resources.itemFont);
		// Centres a block of eight rows, each rowHeight+5 high less the last gap. For example,
		// rect y 60, height 200 and rowHeight 15 give 100 + (-155 >> 1) + 60 = 82.
		int startY = (rect.height >> 1) + (-((rowHeight + 5) * 8 - 5) >> 1) + rect.y;
		// The icon sheet holds nine teams in equal columns.
		int iconWidth = GameMain.teamIcons.getWidth() / 9;
		int iconHeight = GameMain.teamIcons.getHeight();
		int listStartX = rect.x + 5;
		int listRightX = rect.x + 10 + iconWidth + 2;
		Rect itemRect = new Rect();
		// The outer loop runs once. It draws slotCount >> 1 teams (0 to 4 with the default 10),
		// each with a centred row bar, its name from texts[152 + team] and its icon column.
		for(int idx = 0; idx <= 0; idx++) 
		{
			GameMain.setFont(GameMain.font, Resources.itemFont, -1);
			itemRect.set(0, startY, GameMain.screenWidth, rowHeight);
			startY += Resources.rowBar.height;
			int startIdx = 0 * (slotCount >> 1);
			int endIdx = startIdx+(slotCount >> 1);
			GameMain.setFont(GameMain.font, Resources.itemFont, -1);
			for(int iter = startIdx; iter<endIdx; iter++) 
			{
				GameMain.graphics.drawImage(Resources.rowBar, GameMain.screenWidth -  Resources.rowBar.width >> 1, startY, 0, 0, Resources.rowBar.width, Resources.rowBar.height, 0, 1);
				if(iter == GameMain.homeTeam) {
					GameMain.font.drawTextLine(GameMain.graphics, listRightX, startY+(Resources.rowBar.height-rowHeight >> 1), GameMain.texts[152 + iter].getBytes(), 0, 8);
				} else {
					GameMain.font.drawTextLine(GameMain.graphics, listRightX, startY+(Resources.rowBar.height-rowHeight >> 1), GameMain.texts[152 + iter].getBytes(), 0, 8);
				}
				GameMain.graphics.drawImage(GameMain.teamIcons, listStartX, startY+(Resources.rowBar.height-GameMain.teamIcons.height >> 1), iter * iconWidth, 0, iconWidth, iconHeight, 0, 0);
				startY += Resources.rowBar.height;
			}
		}

		int secondIconX = GameMain.screenWidth >> 1;
		int secondTextX = (GameMain.screenWidth >> 1) + 10 + iconWidth + 2;
		int startY2 = (rect.height >> 1) + (-((rowHeight + 5) * 8 - 5) >> 1) + rect.y;
		// Runs once for the right half. startIdx is 4, and both the text index and the icon column
		// are shifted by one, so iterations 4 to 7 draw teams 5 to 8 (labels 157 to 160).
		for(int idx = 1; idx < 2; idx++) 
		{
			GameMain.setFont(GameMain.font, Resources.itemFont,-1);
			itemRect.set(0, startY2, GameMain.screenWidth, rowHeight);
			startY2 += Resources.rowBar.height;
			int startIdx = 1 * (slotCountAlt >> 1);
			int endIdx = startIdx+(slotCountAlt >> 1);
			GameMain.setFont(GameMain.font, Resources.itemFont, -1);
			for(int iter = startIdx; iter<endIdx; iter++) {
				if(iter == GameMain.homeTeam) {
					GameMain.font.drawTextLine(GameMain.graphics, secondTextX, startY2+(Resources.rowBar.height-rowHeight >> 1), GameMain.texts[(152 + iter) + 1].getBytes(), 0, 8);
				} else {
					GameMain.font.drawTextLine(GameMain.graphics, secondTextX, startY2+(Resources.rowBar.height-rowHeight >> 1), GameMain.texts[(152 + iter) + 1].getBytes(), 0, 8);
				}
				GameMain.graphics.drawImage(GameMain.teamIcons, secondIconX, startY2+(Resources.rowBar.height-GameMain.teamIcons.height >> 1), (iter + 1) * iconWidth, 0, iconWidth, iconHeight, 0, 0);
				startY2 += Resources.rowBar.height;
			}
		}
		// The outline uses itemRect as last set, so it is the row at the top of the right column.
		GameMain.graphics.drawRect(itemRect, -16777216, true);
	}

	//**** draws versus screen overlay ****//
	public void drawVersusScreen() {
		// Logos, icons and flags all come from sheets of nine equal columns, one per team.
		int cellWidth = GameMain.teamLogos.width / 9;
		int cellHeight = GameMain.teamLogos.height;
		GameMain.setFont(GameMain.font, Resources.titleFont, menuStruct.titleColor);

		// Centres the title vertically in the title bar; the prefix depends on whether the home or
		// opponent team is being chosen.
		int vsTitleY = Resources.titleY + (Resources.titleBar.height - GameMain.font.getFontHeight(Resources.titleFont) >> 1);
		String title = "";
		if(currentMenu == 9) {
			title = "HOME";
		} else if(currentMenu == 12) {
			title = "OPPONENT";
		}
		GameMain.font.drawTextLine(GameMain.graphics, Resources.titleX, vsTitleY, (new StringBuffer(String.valueOf(title))).append(" ").append(GameMain.texts[60]).toString().getBytes(), 0, 8);
		int iconWidth = GameMain.teamIcons.width / 9;
		int iconHeight = GameMain.teamIcons.height;
		int flagWidth = flagImage.width / 9;
		int flagHeight = flagImage.height;
		int vsWidth = GameMain.font.measureTextWidth("vs".getBytes(), Resources.labelFont);

		int vsY = Resources.titleY + Resources.titleBar.height;
		int vsTextY = vsY+(GameMain.font.getFontHeight(Resources.labelFont) >> 1);

		int innerPadding = Resources.itemBar.height;
		int innerY = vsTextY - (innerPadding >> 1);
		int textYAlt = innerY + (innerPadding-GameMain.font.getFontHeight(Resources.labelFont) >> 1);

		GameMain.graphics.fillRect(0, innerY, GameMain.screenWidth, innerPadding, -16777216, true);
		// The "vs" text is not drawn in tournament mode.
		if(GameMain.gameMode != 1) {
			GameMain.font.drawTextLine(GameMain.graphics, GameMain.screenWidth-vsWidth >> 1, vsY, "vs".getBytes(), 0, 8);
		}

		String leftName = GameMain.texts[152 + GameMain.homeTeam];
		String rightName = GameMain.texts[152 + GameMain.opponentTeam];
		int leftNameWidth = GameMain.font.measureTextWidth(leftName.getBytes(), Resources.labelFont);
		int rightNameWidth = GameMain.font.measureTextWidth(rightName.getBytes(), Resources.labelFont);
		// Each name is centred in its half beside "vs". For example, screen 240, vs 20 and names
		// 60 wide give a left x of (110 - 60) >> 1 = 25 and a right x of (240 + 20 + 110 - 60) >>
		// 1 = 155, centred on 185.
		int leftLabelX = (GameMain.screenWidth - vsWidth >> 1) - leftNameWidth >> 1;
		int rightLabelX = (GameMain.screenWidth+vsWidth+(GameMain.screenWidth-vsWidth >> 1))- rightNameWidth >> 1;
		int color = -1;
		int alphaColor = -16777216;
		highlightLeft = true;
		highlightRight = false;

		if(blinkTimer++ >= 50) {
			blinkTimer = 0;
		}

		// When the opponent is being chosen, the colours swap and the right name blinks instead of
		// the left.
		if(currentMenu == 12) {
			color = -5066062;
			alphaColor = -1;
			highlightLeft = false;
			highlightRight = true;
		}

		// the team being chosen blinks
		GameMain.setFont(GameMain.font, Resources.labelFont, color);
		if(highlightLeft) {
			if(blinkTimer % 10 < 5)
				GameMain.font.drawTextLine(GameMain.graphics, leftLabelX, textYAlt, leftName.getBytes(), 0, 8);
		} else {
			GameMain.font.drawTextLine(GameMain.graphics, leftLabelX, textYAlt, leftName.getBytes(), 0, 8);
		}
		GameMain.setFont(GameMain.font, Resources.labelFont, alphaColor);
		if(highlightRight) {
			if(blinkTimer % 10 < 5)
				GameMain.font.drawTextLine(GameMain.graphics, rightLabelX, textYAlt, rightName.getBytes(), 0, 8);
		} else {
			GameMain.font.drawTextLine(GameMain.graphics, rightLabelX, textYAlt, rightName.getBytes(), 0, 8);
		}

		// Half the avatar width also sets the full length of each stat bar.
		int leftMargin = avatarImage.width >> 1;
		int cellStartX = (((GameMain.screenWidth - cellWidth) - avatarImage.width) - leftMargin) / 6;
		// Centres the logo against the block of five stat rows below the name strip.
		int logoY = innerY + innerPadding + 1 + (statBars[0].length * Resources.itemBar.height - GameMain.teamLogos.height >> 1);
		int halfPadding = innerPadding >> 1;
		int avatarX = (cellStartX + cellWidth) + halfPadding;
		int avatarY = textYAlt + innerPadding;

		int statX = (avatarX + avatarImage.width) + halfPadding;
		int statCount = statBars[0].length;
		// Bars are one third of a row bar's height.
		int innerCellHeight = Resources.rowBar.height / 3;

		// The ratings shown belong to the team being chosen: home in menu 9, opponent in menu 12.
		int statIndex = GameMain.homeTeam;
		if(currentMenu == 12) {
			statIndex = GameMain.opponentTeam;
		}

		for(int idx = 0; idx < statCount; idx++) {
			GameMain.graphics.drawImage(Resources.rowBar, GameMain.screenWidth - Resources.rowBar.width >> 1, avatarY + idx * Resources.rowBar.height, 0, 0, Resources.rowBar.width, Resources.rowBar.height, 0, 1);
			GameMain.graphics.fillRect(statX, avatarY + idx * Resources.itemBar.height + (Resources.itemBar.height - innerCellHeight >> 1), leftMargin, innerCellHeight, -16777216, true);
			GameMain.graphics.fillRect(statX + 1, avatarY + idx * Resources.itemBar.height + (Resources.itemBar.height - innerCellHeight >> 1), leftMargin - 2, innerCellHeight - 2, -1, true);
			// The fill length is rating times (leftMargin / 10) in integer steps. For example,
			// leftMargin 40 and rating 7 give 28 pixels, while leftMargin 35 gives 3 pixels per
			// point.
			GameMain.graphics.fillRect(statX + 1, avatarY + idx * Resources.itemBar.height + (Resources.itemBar.height - innerCellHeight >> 1), statBars[statIndex][idx] * (leftMargin / 10), innerCellHeight - 2, -1275389, true);
		}

		// The logo column comes from the cached label under the pointer, so loadMenuLabels must
		// have run when the menu was entered.
		GameMain.graphics.drawImage(GameMain.teamLogos, cellStartX, logoY, (menuLabels[menuStruct.menus[currentMenu].pt] - 152) * cellWidth, 0, cellWidth, cellHeight, 0, 1);
		// The cursor frame is centred over the logo cell.
		int cursorX = cellStartX - (cursorImage.width - cellWidth >> 1);
		int cursorY = logoY - (cursorImage.height - cellHeight >> 1);
		GameMain.graphics.drawImage(cursorImage, cursorX, cursorY, 0, 0, cursorImage.width, cursorImage.height, 0, 1);
		GameMain.graphics.drawImage(avatarImage, avatarX, avatarY, 0, 0, avatarImage.width, avatarImage.height, 0, 1);

		// The banner strip starts just below the five stat rows.
		int bannerTop = innerY + innerPadding + 1 + statBars[0].length * Resources.itemBar.height;
		int bannerHeight = bannerImage.height;
		int bannerWidth = bannerImage.width;

		int bannerOffsetY = bannerTop + (barImage.height - bannerImage.height >> 1);
		int bannerLeftX = 0 + barImage.width;
		int bannerRight2X = bannerLeftX + bannerImage.width + iconWidth;
		int bannerRight1X = bannerLeftX + bannerWidth;

		int bannerIconY = bannerOffsetY + (bannerHeight - (iconHeight + innerPadding) >> 1);
		int flagX = bannerRight1X + (iconWidth - flagWidth >> 1);
		int flagY = bannerIconY + iconHeight + (flagHeight >> 1);
		int bannerSepEnd = bannerIconY + (GameMain.teamIcons.height >> 1);
		int bannerSepColorY = bannerIconY + iconHeight + (flagY - (bannerIconY + iconHeight) >> 1);
		int bottomHeight = bannerTop + barImage.height - bannerSepColorY;

		GameMain.graphics.fillRect(0, bannerTop, GameMain.screenWidth, barImage.height, -25088, true);
		GameMain.graphics.fillRect(0, bannerTop + 2, GameMain.screenWidth, barImage.height - 2, -15436801, true);
		GameMain.graphics.fillRect(0, bannerSepEnd, GameMain.screenWidth, barImage.height - (bannerSepEnd - bannerIconY), -15118444, true);
		GameMain.graphics.fillRect(0, bannerSepColorY, GameMain.screenWidth, bottomHeight, -16777216, true);

		GameMain.graphics.drawImage(barImage, 0, bannerTop, 0, 0, barImage.width, barImage.height, 0, 1);

		GameMain.graphics.drawImage(bannerImage, bannerLeftX, bannerOffsetY, 0, 0, bannerWidth, bannerHeight, 0, 1);
		// The second banner is drawn mirrored, after one icon width of space for the selected
		// team.
		GameMain.graphics.drawImage(bannerImage, bannerRight2X, bannerOffsetY, 0, 0, bannerWidth, bannerHeight, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 1);

		// Records the pointer and label count seen on this frame.
		selectedPointer = menuStruct.menus[currentMenu].pt;
		previousPointer = selectedPointer;
		optionCount = menuLabels.length;
		cachedLabels = menuLabels;

		// selected team first, the others follow in a wrapping row
		int halfColWidth = bannerWidth >> 1;
		int screenWidth = GameMain.screenWidth;
		for(int idx = 0; idx < menuLabels.length; idx++) {

			if(idx > selectedPointer) {

				int colX = bannerRight2X - iconWidth + bannerWidth + (idx - selectedPointer) * iconWidth + (idx - selectedPointer) * halfColWidth;
				if(colX + iconWidth < screenWidth) {
					GameMain.graphics.drawImage(GameMain.teamIcons, colX, bannerIconY, iconWidth * (menuLabels[idx] - 152), 0, iconWidth, iconHeight, 0, 1);
					GameMain.graphics.drawImage(flagImage, flagX + bannerWidth + (idx - selectedPointer) * iconWidth + (idx - selectedPointer) * halfColWidth, flagY, flagWidth * (menuLabels[idx] - 152), 0, flagWidth, flagHeight, 0, 1);
				}

			} else if(idx < selectedPointer) {

				int colX = bannerRight2X - iconWidth + bannerWidth + (menuLabels.length - selectedPointer + idx) * iconWidth + (menuLabels.length - selectedPointer + idx) * halfColWidth;
				if(colX + iconWidth < screenWidth) {
					GameMain.graphics.drawImage(GameMain.teamIcons, colX, bannerIconY, iconWidth * (menuLabels[idx] - 152), 0, iconWidth, iconHeight, 0, 1);
					GameMain.graphics.drawImage(flagImage, flagX + bannerWidth + (menuLabels.length - selectedPointer + idx) * iconWidth + (menuLabels.length - selectedPointer + idx) * halfColWidth, flagY, flagWidth * (menuLabels[idx] - 152), 0, flagWidth, flagHeight, 0, 1);
				}

			} else {
				// For the selected team the offset is zero, so its icon and flag sit at
				// bannerRight1X and flagX.
				int colX = bannerRight1X + (idx - selectedPointer) * iconWidth + (idx - selectedPointer) * halfColWidth;
				if(colX + iconWidth < screenWidth) {
					GameMain.graphics.drawImage(GameMain.teamIcons, colX, bannerIconY, iconWidth * (menuLabels[idx] - 152), 0, iconWidth, iconHeight, 0, 1);
					GameMain.graphics.drawImage(flagImage, flagX + (idx - selectedPointer) * flagWidth + (idx - selectedPointer) * halfColWidth, flagY, flagWidth * (menuLabels[idx] - 152), 0, flagWidth, flagHeight, 0, 1);
				}		
			}
		}

		// The arrows sit one arrow width in from each side, 35 pixels above the bottom edge.
		int leftArrowX = leftArrow.getWidth();
		int leftArrowY = GameMain.screenHeight - (rightArrow.getHeight() + (40 - 5));
		GameMain.graphics.drawImage(leftArrow, leftArrowX, leftArrowY, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, 1);
		GameMain.graphics.drawImage(rightArrow, GameMain.screenWidth-(leftArrowX<<1), GameMain.screenHeight-(rightArrow.getHeight()+(40-(5))), 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 0, 1);

		GameMain.drawSoftKeys(1, 6, true, GameMain.graphics);
	}

	//**** handles menu item activation logic ****//
	void activateMenuItem(int pointer) {
		int handled = 0;
		// The pointer is stored first, so a touched row and a key press take the same path.
		menuStruct.menus[currentMenu].pt = pointer;
		switch(currentMenu) {
		case 0:
			// The mode labels set gameMode and then fall through to the next-menu step at the end.
			// The other four listed labels clear it, and any other label toggles sound.
			switch(menuStruct.items[menuStruct.menus[currentMenu].pt].labelId) {
			case 14:
				GameMain.gameMode = 0;
				break;
			case 31:
				GameMain.gameMode = 1;
				break;
			case 50:
				GameMain.gameMode = 2;
				break;
			default:
				if(menuStruct.items[pointer].labelId == 18 || 
						menuStruct.items[pointer].labelId == 15 || 
						menuStruct.items[pointer].labelId == 16 || menuStruct.items[pointer].labelId == 17) {
					GameMain.gameMode = -1;
				} else if(Flags.soundEnabled) {
					GameMain.soundLabelId = 20;
					Flags.soundEnabled = false;
						gameCanvas.sound.stop();
						musicPending = false;
				} else if(!Flags.soundEnabled) {
					GameMain.soundLabelId = 19;
					Flags.soundEnabled = true;
						// Switching sound on here plays track 3 at once and clears the pending
						// flag.
						musicPending = true;
							if(musicPending) {
								gameCanvas.sound.play((byte) 3);
								musicPending = false;
							}
				}
				break;
			}
			break;

		case 4:
			// Saves everything and ends the application; handled stops the next-menu step below.
			handled = 1;
			GameMain.saveData.saveAll();
	        CricketMidlet.getInstance().destroyApp(false);
			break;

		case 5:
			boolean updateSettings = false;
            // The labels come in on/off pairs, and activating one swaps to its partner. Only
            // control and vibration changes are written with saveSettings. Menu 5 names itself as
            // its forward menu, so the step at the end re-enters it without a reset, which
            // rebuilds the rows with the new labels and plays any pending music.
            switch (menuStruct.items[menuStruct.menus[currentMenu].pt].labelId) {
                case 19:
                    GameMain.soundLabelId = 20;
                    Flags.soundEnabled = false;
                    gameCanvas.sound.stop();
                    musicPending = false;
                    break;
                case 20:
                    GameMain.soundLabelId = 19;
                    Flags.soundEnabled = true;
                    musicPending = true;
                    break;
                case 21:
                    GameMain.musicLabelId = 22;
                    break;
                case 22:
                    GameMain.musicLabelId = 21;
                    break;
				case 48: 
					CricketScreen.oneTouch = false;
					GameMain.oneTouchLabelId = 49;
					updateSettings = true;
					break;
				case 49: 
					CricketScreen.oneTouch = true;
					GameMain.oneTouchLabelId = 48;
					updateSettings = true;
					break;
				case 51:
					DisplayManager.vibrationEnabled = false;
					GameMain.vibrationLabelId = 52;
					updateSettings = true;
					break;
				case 52:
					DisplayManager.vibrationEnabled = true;
					GameMain.vibrationLabelId = 51;
					// Vibrates once to confirm the change.
					DisplayManager.getDisplay().vibrate();
					updateSettings = true;
					break;
				default:
					break;
            }
            if(updateSettings) {
                GameMain.saveData.saveSettings();
            }
			break;

		case 6:
			switch(menuStruct.items[menuStruct.menus[currentMenu].pt].labelId) {
			// "New" goes to the overwrite confirmation; "continue" goes to the start menu with
			// resumeGame set, which is cleared again when no save exists. The next-menu step below
			// then uses the menu the nested call made current.
			case 39:
				gameCanvas.resumeGame = false;
				switch(GameMain.gameMode) {
				case 0:
					enterMenu(15, true);
					break;

				case 1:
					enterMenu(15, true);
					break;
				}
				break;

			case 40:
				gameCanvas.resumeGame = true;
				switch(GameMain.gameMode) {
				case 0:
					enterMenu(14, true);
					break;

				case 1:
					enterMenu(14, true);
					break;
				}
				if(!GameMain.saveData.hasSavedGame(GameMain.gameMode)) {
					gameCanvas.resumeGame = false;
				}
				break;

			default:
				break;
			}
			break;
			case 10:
			// The first activation only unlocks the locked list so that up and down work; the
			// second takes the level under the pointer and moves on to the start menu.
			Progress.level = (byte)menuStruct.menus[currentMenu].pt;
			if(Progress.selectionLocked) {
				Progress.selectionLocked = false;
				return;
			}
			break;

		case 15:
			// A pointer value of 21 or 8 ends here without action.
			if(pointer == 21 || pointer == 8) {
				return;
			} else {
				handled = 1;
				switch(GameMain.gameMode) {
				case 0:
					// Otherwise the mode's saved flag is cleared and a new game is set up before
					// going to team selection (mode 0) or the tournament menu (mode 1).
					Options.quickMatchSaved = false;
					break;

				case 1:
					Options.tournamentSaved = false;
					break;
				}
				CricketScreen.newGame();
				switch(GameMain.gameMode) {
				case 0:
					enterMenu(9, false);
					break;
				case 1:
					enterMenu(7, true);
					break;
				}
				break;
			}
		}

		// Follows the forward menu that defineMenu recorded. The target is reset only when it
		// differs from the current menu, so a self-forwarding menu keeps its pointer.
		if(handled == 0 && menuStruct.hasNextMenu(currentMenu)) {
			int submenu = menuStruct.getNextMenu(currentMenu);
			boolean reset = false;
			if(submenu != currentMenu) {
				reset = true;
			}
			enterMenu(submenu, reset);
		}
	}

	//**** cancels menu item logic ****//
	void cancelMenuItem(int pointer) {
		int handled = 0;
		switch(currentMenu) {
		case 4:
			// Leaving the exit prompt restarts the main menu track when sound is on.
			if(Flags.soundEnabled) {
				gameCanvas.sound.stop();
				gameCanvas.sound.play((byte) 0);
			}
			break;

		case 5: // '\005'
			// Cancelling settings drops any music still waiting to play.
			musicPending = false;
			break;

		case 10:
			// In the unlocked level list, cancel only locks it again; cancel from the locked list
			// goes back a menu.
			if(!Progress.selectionLocked) {
				Progress.selectionLocked = true;
				return;
			}
			break;

		case 15:
			// The confirmation always returns to the new/continue menu, without the recorded back
			// step.
			handled = 1;
			enterMenu(6, false);
			break;
		default:
			break;
		}
		// All other cases follow the recorded previous menu without resetting it.
		if(handled == 0 && menuStruct.hasPreviousMenu(currentMenu)) {
			enterMenu(menuStruct.getPreviousMenu(currentMenu), false);
		}
	}

	
	//**** called when menu is shown ****//
	protected void loadStateImages(boolean resume) {
		// On a first show the menu structure is allocated before enterMenu(0) indexes it, the main
		// menu pointer is restored, and the arrow sprites are created.
		if(!resume) {
			menuStruct.allocate(20, 17);
			enterMenu(0, false);
			menuStruct.menus[0].pt = GameMain.lastMenuPointer;
			leftArrow = new SpriteImage();
			rightArrow = new SpriteImage();
			arrowImage = new SpriteImage();
			arrowImageAlt = new SpriteImage();
		}
			// Images are loaded on a resume as well, since releaseImages frees them on pause.
			gameCanvas.loadCommonImages();
			flagImage.load(0x7802, null);
			bannerImage.load(0x7803, null);
			barImage.load(0x7805, null);
			cursorImage.load(0x7806, null);
			avatarImage.load(0x7804, null);
			leftArrow.load(0xcc07, null);
			rightArrow.load(0xcc08, null);
			arrowImage.load(0xcc0b, null);
			arrowImageAlt.load(0xcc06, null);
		GameMain.timer.reset();
		DisplayManager.getDisplay().refresh();
		// Clearing transitioning lets drawFrame draw the menus again.
		DisplayManager.transitioning = false;
	}

		//**** called when menu is hidden ****//
	protected void releaseImages(boolean pause) {
			// A suspended display that is not a pause only resets the timer. Otherwise the
			// screen's sprites are freed, and a full hide (not a pause) also clears the menu
			// indices and destroys the menu structure before sound stops.
			if(DisplayManager.isSuspended() && !pause)
			{
				GameMain.timer.reset();
			} else {
				flagImage.destroy();
				bannerImage.destroy();
				barImage.destroy();
				cursorImage.destroy();
				avatarImage.destroy();
		    if(!pause)
			{
				reset();
				menuStruct.destroy();
			}
			gameCanvas.sound.stop();
		}
	}
}
