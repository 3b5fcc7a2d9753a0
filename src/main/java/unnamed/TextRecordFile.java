/*
 * Parses tab-separated text into a field-by-line grid of TextRecord entries. countFields reads the
 * first line to fix the column count, then parse reads that many records per line until the
 * getLength byte count is used up, growing each column in blocks of 100 lines. A record that
 * reports zero bytes releases everything and fails the load.
 */
package unnamed;

public class TextRecordFile extends RecordReader
{
	public TextRecord[][] records = null;
	private int n_fields = 0; // fields per line
	private int n_lines = 0;
	private int fs = 0;

	protected boolean load(Object param)
	{
		boolean retVal = parse();
		super.close();
		return retVal;
	}
	
	private boolean parse()
	{
		int b;
		release();

		// The field count is the tabs plus the closing CR on the first line, so a\tb\tc followed
		// by CR gives 3; a zero byte before that CR yields 0 and the load fails.
		if((n_fields = countFields()) == 0)
			return false;
		
		n_lines = 0;
		records = new TextRecord[n_fields][];
		seek(0, 0);
		
		if(available() != getLength())
			return false;
	
		int[] b1 = {0};
		int numLines = n_lines;
		b = getLength();
		
		while(b > 0)
		{
			n_lines++;

			for(int i = 0; i < n_fields; i++)
			{
				if(n_lines > numLines)
				{
					if(records[i] == null)
					{
						records[i] = new TextRecord[numLines + 100];
					}
					else
					{
						TextRecord[] tmp = new TextRecord[numLines + 100];
						System.arraycopy(records[i], 0, tmp, 0, numLines);
						records[i] = tmp;
					}
				}
				
				records[i][n_lines - 1] = readRecord(b1);
				
				if(b1[0] == 0)
				{
					release();
					return false;
				}
				
				b -= b1[0];
			}

			if(n_lines > numLines)
				numLines += 100;
		}
		
		close();
		return true;
	}
	
	public void release()
	{
		if(records != null)
		{
			for(int i = 0; i < n_fields; i++)
			{
				if(records[i] != null)
				{
					for(int j = 0; j < n_lines && j < records[i].length; j++)
					{
						if(records[i][j] != null)
							records[i][j].release();
						
						records[i][j] = null;
					}
					
					records[i] = null;
				}
			}
		
			records = null;
		}
		
		n_fields = 0;
		n_lines = 0;
	}
	
	private int countFields()
	{
		seek(0, 0);
		int count = 0;
		byte b = 0;
		boolean bFinished = false;
		
		while(!bFinished)
		{
			b = readByte();
			
			if(b == 0)
			{
				return 0;
			}
			else if(b == 9 || b == 13)
			{
				count++;

				if(b == 13)
				{
					bFinished = true;
				}
			}
		}
		
		return count;
	}

	private TextRecord readRecord(int[] b1)
	{
		boolean bQuoted = false;
		boolean bFinished = false;
		byte b = 0, b2 = 0;
		int i = 0, delimSize = 0;
		TextRecord tr = null;
		
		while(!bFinished)
		{
			b = readByte();
			
			// A zero byte ends the scan and reports zero bytes consumed, which makes parse discard
			// everything.
			if(b == 0)
			{
				bFinished = true;
				b1[0] = 0;
				continue;
			}
			
			i++;
			
			if(b == 0x22)
			{
				bQuoted = true;
				continue;
			}
			
			switch(b)
			{
				case 0x0d:
					delimSize = 2;
					// CR counts as a two-byte delimiter; the extra seek skips the byte after it,
					// so ab followed by CR LF gives i = 4 and size 2.
					i++;
					seek(2, 1);
					break;
				
				case 0x09:
					delimSize = 1;
					break;
				
				default:
					continue;

			}

			bFinished = true;
			b1[0] = i;
			
			// An empty field returns null but still reports its delimiter bytes, so getRecordData
			// yields null for that cell.
			if((i - delimSize) == 0)
			{
				return null;
			}

			// Moves back to the field's first byte so it can be copied; the delimiter is skipped
			// afterwards.
			seek(2, -i);
			tr = new TextRecord(this);
			tr.data = new byte[i - delimSize + 1];
			tr.cursor = 0;

			if(bQuoted)
			{
				b2 = 0;
				tr.size = 0;
				
				for(int j = 0; j < i - delimSize; j++)
				{
					b = readByte();
					
					// 0x22 + 0x22 => 0x22
					if(b == 0x22 && (b == 0x22 && b2 != 0x22))
					{
						b2 = b;
						continue;
					}
							
					tr.data[tr.size++] = b;
					b2 = 0;
				}
			}
			else
			{
				tr.size = (i - delimSize);
				readBytes(tr.data, tr.size);
			}
			
			tr.data[tr.size] = 0;
			seek(2, delimSize);
		}
		
		return tr;
	}
	
	public Object getRecordData(int field, int line)
	{
		if(records != null && records[field] != null && records[field][line] != null)
		{
			return records[field][line].data;
		}
		else
		{
			return null;
		}
	}
}
