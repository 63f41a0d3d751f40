/*
 * Prints a header at construction: a four-space margin, a bar and the column text. Below it comes
 * a rule of '=' that is 5 × (1 + column length) long after the bar, then the row label padded out
 * to the bar.
 */
package otsc.grampp;

import otsc.QuestionFormat;

public class PrintCell {

	public PrintCell(QuestionFormat ques)
	{
		int maxWidth = 5,totalWidth;
		String filler = " ";
		
		for(int i = 0; i < maxWidth-1; i++)
		{
			System.out.print(filler);
		}
		System.out.print("|");
		System.out.print(ques.getTablecol());
		System.out.println();
		totalWidth = maxWidth * (1 + ques.getTablecol().length());
		for(int i = 0; i < maxWidth-1; i++)
		{
			System.out.print("=");
		}
		System.out.print("|");
		
		for(int i = 0; i < totalWidth - maxWidth + 1; i++)
		{
			System.out.print("=");
		}
		System.out.println();
		System.out.print(ques.getTablerow());
		// A label of four or more characters gets no padding, so its bar shifts right.
		int head = maxWidth - ques.getTablerow().length();
		for(int i = 0; i < head -1; i++)
		{
			System.out.print(filler);
		}
		System.out.println("|");
		for(int i = 0; i < maxWidth-1; i++)
		{
			System.out.print(filler);
		}
		System.out.println("|");
	}
}
