/*
 * Builds a find-the-wrong-entry exercise: a copy of the SLR table goes into userdefinedslrtable
 * with one row's first entry replaced, and the student picks the correct entry for that cell. The
 * previous answer is checked against derivations at the current row index, and flag, indicator and
 * sizeindicator report the outcome to the caller.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

public class SLRType2ProcessQuestion{

	public QuestionFormat SLRType2Question(RefSupport<String> ans,RefSupport<Integer> sizeitem,RefSupport<Stack<Integer>> sizestk,String []derivations,	RefSupport<Hashtable<String,String[][]>> userdefinedslrtable,Hashtable<String,String[][]> slrtable,
			RefSupport<Stack<String>> incorrect,Hashtable symbols,String[] cellkeys,String[] symbolnostrarr,Hashtable<String, String[][]> htable,RefSupport<Integer> flag,RefSupport<Integer> indicator,RefSupport<Integer> sizeindicator){
		QuestionFormat ques = new QuestionFormat();
	
		// A wrong answer keeps the same row; a right or absent one pops the next row index, or
		// sets sizeindicator to 1 when sizestk is empty.
		if(ans.getValue()!=null && !ans.getValue().equals(derivations[sizeitem.getValue()]))
		{
			indicator.setValue(1);
			flag.setValue(1);
		}
		else
		{
			indicator.setValue(0);
			sizeindicator.setValue(0);
			// A wrong answer's flag is not kept once the answer is right or missing.
			flag.setValue(0);
			if(!sizestk.getValue().isEmpty())
			{
				sizeitem.setValue(sizestk.getValue().pop());
			}
			else
			{
				sizeindicator.setValue(1);
			}
		}
		
		int count=0;
		
		// count numbers rows across all cells in iteration order, so cells with 2 and 3 rows give
		// indices 0 to 4. Only the row at sizeitem changes: a pending incorrect entry is planted
		// when flag is 0, or the student's answer is shown when flag is 1.
		for (Map.Entry<String, String[][]> cells : slrtable.entrySet())
		{
			String [][]prod= cells.getValue();
			
			String [][]newprod = new String [prod.length][];
			
			for(int i=0;i<prod.length;i++)
			{	
				// Rows are built as new arrays, so slrtable itself keeps its entries.
				String [] value = new String [prod[i].length];
				for(int j=0;j<prod[i].length;j++)
				{
					value[j]=prod[i][j];
				}
				
				if(sizeitem.getValue() == count)
				{
					if(flag.getValue()==0 && !incorrect.getValue().isEmpty())
						value[0]=incorrect.getValue().pop().trim();
					else if(flag.getValue()==1)
						value[0]=ans.getValue().trim();
				}
			
				newprod[i]=value;
				count++;
			}
			
			userdefinedslrtable.getValue().put(cells.getKey(), newprod);
		}
		
		int terminalno = Integer.valueOf(symbolnostrarr[sizeitem.getValue()]);
		String cellkey = cellkeys[sizeitem.getValue()];
		
		String cellcol = null;
		for(Map.Entry<String, Integer> term : ((Hashtable<String, Integer>)symbols).entrySet()){
			if(((Integer)symbols.get(term.getKey())).intValue()==terminalno){
				cellcol = term.getKey();
				break;
			}
		}
		
		ques.setQcontent("As shown in the parsing moves below, SLR Parsing on this input string is not working correctly due to the wrong entry made in the the cell ["+cellkey+", "+cellcol.trim()+"]. Can you fix the error by selecting the correct choice?");
		ArrayList<String> options = new ArrayList<String>();
		
		// Options are the distinct first entries of all rows, in HashSet order.
		HashSet<String> optionset = new HashSet<String>();
		
		for (Map.Entry<String, String[][]> cells : slrtable.entrySet())
		{
			String [][]prod= cells.getValue();
			for(int i=0;i<prod.length;i++)
			{	
				optionset.add(prod[i][0]);
			}
			
		}
		
		options.addAll(optionset);
		
		ques.setTablerow(cellkey);
		ques.setTablecol(cellcol.trim());
		ques.setOptions(options);
		
		return ques;
	}
}
