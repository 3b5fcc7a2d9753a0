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
  public final static short bytesToShort(byte ui, byte li)
  {
    short s = 0;
    s |= (short)(ui & 0xFF);
    s <<= 8;
    s |= (short)(li & 0xFF);
    return s;
  }
}
