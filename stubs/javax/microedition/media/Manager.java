/*
 * Stand-in for the phone's media API (javax.microedition.media), which no registry serves.
 * It plays nothing: it only lets the game's sound class run in the emulator.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
	private Manager()
	{
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
	{
		if (stream == null)
		{
			throw new MediaException("no data");
		}
		return new Player();
	}
}
