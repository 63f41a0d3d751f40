/*
 * Prints a parser trace to standard output as a two-column Stack/Input table and returns the same
 * rows as {stack, input} string pairs. Only the first length rows are read, and each must hold at
 * least one element, the last being the remaining input.
 */
package otsc.lrpp;

public class PrintLRMoves
{
	
/********************** THIS METHOD PRINTS ALL THE LR MOVES ******************/
	
	public String [][] printmoves(String [][] list,int length)
	{
		String [][] newlist=new String[length][];
		
		//The following code prints the moves of the parser
		
		int maxWidth = 20;
		String filler = " ";

		String[] rowHeads = new String[] {"Stack","Input"};

		for(int i=0;i<rowHeads.length;i++){
			System.out.print(rowHeads[i]);
			for(int residual=maxWidth - rowHeads[i].length(), j=0;
			j<residual; j++) System.out.print(filler);
		}
		
		
		System.out.println();
		
		
		
		for(int i=0, total=(maxWidth)*(rowHeads.length);
		    i<total; i++){
			    System.out.print("=");
		}

		

		System.out.println();
		for (int c_ind=0;c_ind<length;c_ind++)
		{

			int k=0;
			newlist[c_ind]=new String [2];
			String[] currentmove=list[c_ind];
			
			int occupied=0;
			String stack="";
			// Every element but the last is stack content, printed with no separator but stored
			// space-joined; {"0","id","5","+ id $"} prints "0id5" and stores "0 id 5".
			for(int ind=0; ind<currentmove.length-1;++ind){
			    occupied+=currentmove[ind].length();
			    stack+=(currentmove[ind]+" ");
			    System.out.print(currentmove[ind]);

			}
			newlist[c_ind][k]=stack.trim();
			k++;
			// When the stack text exceeds 20 characters, residual is negative and no padding is
			// printed.
			for(int j=0, residual=(maxWidth)-occupied;
			    j<residual;++j)
				System.out.print(filler);
			System.out.print(currentmove[currentmove.length-1].trim());
			newlist[c_ind][k]=currentmove[currentmove.length-1].trim();
			k++;
			System.out.println();
		}
		
		return newlist ;
	}
}
