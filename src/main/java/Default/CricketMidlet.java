/*
 * MIDlet entry point that passes lifecycle events to one shared GameDisplay. The first startApp
 * builds a DisplayManager, reads the More-Games-String property and makes the display current;
 * later startApp, pauseApp and destroyApp forward notify calls and numeric lifecycle codes to it.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayManager;
import unnamed.GameDisplay;
import unnamed.GameMain;

public class CricketMidlet extends MIDlet
{
	public static CricketMidlet Instance = null;

	public static GameDisplay gameDisplay;
	
	public static Display display;
	public static String moreGamesString;
	public static boolean started = false;
	
	public static CricketMidlet getInstance()
	{
		return Instance;
	}
	
	public CricketMidlet()
	{
		Instance = this;
	}

	public void startApp()
	{
		// gameDisplay is static, so a resume after pause takes the else branch instead of building
		// a second display.
		if (gameDisplay == null)
		{
			gameDisplay = new DisplayManager(this);
			moreGamesString = getAppProperty("More-Games-String");
			display = Display.getDisplay(this);
			display.setCurrent(gameDisplay);
		}
		else
		{
			gameDisplay.showNotify();
			gameDisplay.setLifecycleState(2);
		}
	}

	public void pauseApp()
	{
		gameDisplay.hideNotify();
		gameDisplay.setLifecycleState(1);
	}

	public void destroyApp(boolean unconditional)
	{
		try
		{
			GameMain.saveData.saveSettings();
		}
		catch(Exception e)
		{
		}
		
		gameDisplay.setLifecycleState(3);
	}
}
