/*
 * Stand-in for the phone's media API (javax.microedition.media), which no registry serves.
 */
package javax.microedition.media;

public class MediaException extends Exception
{
	public MediaException(String message)
	{
		super(message);
	}
}
