/*
 * Stand-in for the phone's media API (javax.microedition.media), which no registry serves.
 * It plays nothing: it keeps only whether the player was started and closed.
 */
package javax.microedition.media;

public class Player
{
	private boolean started;
	private boolean closed;

	Player()
	{
	}

	public void realize() throws MediaException
	{
		check();
	}

	public void prefetch() throws MediaException
	{
		check();
	}

	public void setLoopCount(int count)
	{
	}

	public void start() throws MediaException
	{
		check();
		started = true;
	}

	public void stop() throws MediaException
	{
		started = false;
	}

	public void close()
	{
		started = false;
		closed = true;
	}

	public boolean isStarted()
	{
		return started;
	}

	private void check() throws MediaException
	{
		if (closed)
		{
			throw new MediaException("closed");
		}
	}
}
