/*
 * Asks for a file through a file chooser, then prints how many comma-separated fields its first
 * line has and how many lines the file has.
 */
package com.briletec.osppre.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;

public class Temp
{

//------------------------
	public static void main(String[] args)
//------------------------
	{
		JFileChooser chooser = new JFileChooser();
		BufferedReader reader = null;

		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		File inputFile = chooser.getSelectedFile();
		
			try
			{
				reader = new BufferedReader(new FileReader(inputFile));
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return;
			}
		
		String line;
		try
		{
			line = reader.readLine();
			// An empty file gives 0 fields; a first line "a,b,c" gives 3.
			String[] tokens = line == null ? new String[0] : line.split(",");
			System.out.println("Number entries per line "+tokens.length);
			int count=0;
			// The first line was read before the loop, so it is counted too: a three-line file
			// prints 3 and an empty file prints 0.
			while (line!=null)
			{
				count++;
				line = reader.readLine();
			}
			
			System.out.println("Number of lines "+count);
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// reader is non-null here, because a failed open returned earlier.
				reader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		

	}

}
