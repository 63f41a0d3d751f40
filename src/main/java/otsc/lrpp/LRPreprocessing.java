/*
 * Flattens an LR table into parallel per-cell arrays, and builds a copy of the table with chosen
 * cells blanked. Both methods walk the rows in the table's iteration order and the columns in
 * index order, numbering cells by that walk. Cell number k in CalcPrintLRTable's set is therefore
 * the cell at index k of the arrays LRPreprocess produces, as long as the table is not changed
 * between the calls.
 */
package otsc.lrpp;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class LRPreprocessing {
	/*
	 * It stores all the productions of the symbols to derivations.
	 */
public void LRPreprocess(RefSupport<String[]> derivations, RefSupport<String[]> cellkeys,RefSupport<String[]> symbolnostrarr, Hashtable<String,String[][]> lrtable,RefSupport<HashSet<String>> tableentries ){
String prodstr="";	
String cellkeystr="";
String symbolnostr="";

		for (Object element : lrtable.entrySet()) {
			Map.Entry entry = (Map.Entry) element;
			// present state
            String[][] prod=(String[][])entry.getValue();
			String[] newvaluestr = new String[prod.length];
			int i = 0;
			
			for ( i = 0; i < prod.length; i++) {
				String[] value = prod[i];
				// Entries within a cell are joined with two spaces and cells with three, so
				// splitting on three spaces later gives one string per cell. That array lines up
				// with the state keys and column numbers recorded beside it.
				newvaluestr[i] = StringSupport.join(value,"  ");
				cellkeystr=cellkeystr+(String) entry.getKey()+" ";
				symbolnostr=symbolnostr+i+" ";
				for(int j=0;j<value.length;j++)
				{if(!value[j].equals("acc"))
					tableentries.getValue().add(value[j]);}
			}
		
			prodstr += StringSupport.join(newvaluestr,"   ") + "   ";
		}
// The substrings drop the trailing separator, which needs at least one cell in the table.
String newprodstr=prodstr.substring(0, prodstr.length()-3);		
derivations.setValue(newprodstr.split("   "));
String newcellkeystr=cellkeystr.substring(0, cellkeystr.length()-1);
cellkeys.setValue(newcellkeystr.split(" "));

symbolnostrarr.setValue(symbolnostr.split(" "));

}

public void CalcPrintLRTable(RefSupport<Hashtable<String, String[][]>> printedlrtable, Hashtable<String,String[][]> lrtable, HashSet<Integer> cellnoset){
////Printing LR Table with respect to the cellnos only
				
				int count=0;
				int i=0;
				
				for(Object cells:lrtable.entrySet())
				{Map.Entry entry=(Map.Entry)cells;
				{
					String[][] prod=(String[][])entry.getValue();
					String[][] newprod=new String[prod.length][];
					for(i=0;i<prod.length;i++)
					{
						String[] value=prod[i];
						String[] newvalue=new String[value.length];
						int j=0;
						for(j=0;j<value.length;j++)
						{
							newvalue[j]=value[j];
						}
						// count runs across all rows, so with rows of 3 cells the value 4 blanks
						// column 1 of the second row visited. The copied entries are new arrays,
						// so lrtable keeps its own values.
						if(cellnoset.contains(count))
						{
							for(j=0;j<value.length;j++)
							{
								newvalue[j]="";
							}
						}
						newprod[i]=newvalue;
	
					count++;
					}
				printedlrtable.getValue().put((String) entry.getKey(),newprod);
				}	
		}
}
}
