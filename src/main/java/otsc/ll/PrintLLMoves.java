package otsc.ll;

// +--------------------------------------------------------------------------------------------------------------------+
// | Class: PrintLLMoves                                                                                                |
// +--------------------------------------------------------------------------------------------------------------------+
// | This class helps in printing the moves made by the non terminal symbols and terminal symbols in the stack and      |
// | input buffer respectively during LL parsing from the initial configuration to acceptance/error.                    |
// +--------------------------------------------------------------------------------------------------------------------+

public class PrintLLMoves {

	//Function which prints the moves of LL Parser on the standard output
	//rowno is the number of moves to print
	public String[][] printmoves(String[][] list,int rowno) {
		// Each move row holds the stack symbols first, with the input and output as its last two
		// elements, so it needs at least two. list must hold at least rowno rows.
		String stktemp;
		String[][] newlist = new String[rowno][];
		// Each column is padded to 20 characters. Longer text gets no padding, since the loops do
		// not run for a negative residual.
		int i, length = 20,j;
		String filler = " ";
		String [] rowHeads = new String[]{"Stack", "Input", "Output"};
		for (i = 0; i < rowHeads.length; i++) {
			System.out.print(rowHeads[i]);
			int residual = length - rowHeads[i].length();
			for (j = 0; j < residual; j++) {
				System.out.print(filler);
			}
		}
		System.out.println();
		int total = length * rowHeads.length;
		for (i = 0; i < total; i++)
			System.out.print("=");
		System.out.println();
		for (int c_ind = 0; c_ind < rowno; c_ind++) {
		    int k = 0;
		    newlist[c_ind] = new String[3];
			String [] currentmove = list[c_ind];
			int occupied = 0;
			stktemp = "";
			// Stack symbols are printed without spaces but stored joined by single spaces: "$" and
			// "E" give "$ E".
			for (int ind = 0; ind < currentmove.length-2; ind++) {
				occupied += currentmove[ind].length();
				stktemp += currentmove[ind] + " ";
				System.out.print(currentmove[ind]);
			}
			newlist[c_ind][k] = stktemp.trim();
			k++;
			int residual = length - occupied;
			for (j = 0; j < residual; j++)
				System.out.print(filler);
			System.out.print(currentmove[currentmove.length-2].trim());
			newlist[c_ind][k] = currentmove[currentmove.length-2].trim();
			k++;
			residual = length-currentmove[currentmove.length-2].length();
			for (j = 0; j < residual; j++)
				System.out.print(filler);
			System.out.print(currentmove[currentmove.length-1].trim());
			newlist[c_ind][k] = currentmove[currentmove.length-1].trim();
			k++;
			System.out.println();
		}
		// Returns rowno rows of stack, input and output text.
		return newlist;
	}
}
