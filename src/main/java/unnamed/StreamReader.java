/*
 * Reads bytes and shorts from a DataInputStream, returning 0 instead of throwing on any error.
 */
package unnamed;

import java.io.DataInputStream;

public class StreamReader
{
  public byte readByte(DataInputStream dataInputStream)
  {
    try
    {
      return dataInputStream.readByte();
    }
    catch(Exception v)
    {
      return 0;
    }
  }
  /**
   * Little-endian: the first byte read is the low one, so bytes 0x34 then 0x12 give 0x1234.
   */
  public short readShort(DataInputStream dataInputStream)
  {
    try
    {
      byte b1 = dataInputStream.readByte();
      byte b2 = dataInputStream.readByte();
      return bytesToShort(b2, b1);
    }
    catch (Exception ex)
    {
      return 0;
    }
  }
  /**
   * Masking with 0xFF stops sign extension: hi 0xFF with lo 0x80 gives 0xFF80, which is -128.
   */
  public final static short bytesToShort(byte hi, byte lo)
  {
    short s = 0;
    s |= hi & 0xFF;
    s <<= 8;
    s |= lo & 0xFF;
    return s;
  }
}
