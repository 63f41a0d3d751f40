/*
 * Runs a tutoring dialogue about filling one SLR parsing table cell at a time. slrQuestion grades
 * the student's entries for the current cell, stacking extra entries as incorrect and absent ones
 * as correct. slrQues_Gen then moves a state value between asking for the entries, asking which
 * construction rule justifies an entry, and asking whether a missing entry belongs. All progress
 * lives in the RefSupport holders the caller passes back on each call, and the question built is
 * kept in the ques field.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

public class SLRProcessQuestion{
	QuestionFormat ques = new QuestionFormat();
	
	String symbol = null;
	
	/**
	 * Reverse lookup of the key mapped to symbolno; e.g. with {"id"=2} and symbolno 2, symbol
	 * becomes " id", which callers trim. If two keys share a number, Hashtable iteration order
	 * decides.
	 */
	public void calcsymbol(Hashtable symbols,int symbolno){
		String cellcol = null;
		for(Map.Entry<String, Integer> term : ((Hashtable<String, Integer>)symbols).entrySet()){
			if(((Integer)symbols.get(term.getKey())).intValue()==symbolno){
				cellcol = term.getKey();
				break;
			}
		}
		symbol = StringSupport.join(new String[]{" ",cellcol}, "");
	}
	
	/**
	 * Options follow the set's iteration order, so their order can change between runs.
	 */
	public QuestionFormat question1(Hashtable htable,String cellkey,Hashtable symbols,int symbolno,HashSet<String> tableentries) throws Exception
	{
		QuestionFormat ques1 = new QuestionFormat();
		
		calcsymbol(symbols,symbolno);
		
		ques1.setQcontent("Which entry should be included in the cell ["+cellkey+", "+symbol.trim()+"] of the parsing table?");
		
		ArrayList<String> options = new ArrayList<String>();
		
		for(String tablevalues:tableentries)
		{
			options.add(tablevalues);
		}
		
		ques1.setTablerow(cellkey);
		ques1.setTablecol(symbol.trim());
		ques1.setOptions(options);
		
		return ques1;
	}
		
	QuestionFormat question2(String rule,String cellkey,Hashtable symbols,int symbolno) throws Exception
	{
		QuestionFormat ques2 = new QuestionFormat();
		
		// Option "6" is the answer expected for a wrong entry, while slrQues_Gen maps a right
		// entry to 1 through 5 from its first token.
		String ques_subpart = "1. If [A -> alpha . a beta] is in Ii and GOTO(Ii, a) = Ij, then set ACTION [i, a] to 'shift j.' Here a is a terminal.\n\n" +
				"2. If [A -> alpha .] is in in Ii then set ACTION [i, a] to 'reduce A -> alpha' for all a in FOLLOW(A).\n\n" +
				"3. If [S' -> S.] is in Ii, then set ACTION [i, $] to 'accept'.\n\n" +
				"4. If GOTO(Ii, A) = Ij, then GOTO[i, A] = j.\n\n" +
				"5. All entries not defined by rules (1) through (4) are made 'error'.\n\n" +
				"6. No valid rule.\n\n" +
				"Note: Ii is a item-set numbered i";
		
		calcsymbol(symbols,symbolno);
		
		ques2.setQcontent("By which of the following rules, you have included '"+rule+"' in cell ["+cellkey+", "+symbol.trim()+"]?\n\n"+ques_subpart);
		
		ques2.setOptions(Arrays.asList("1","2","3","4","5","6"));
		
		return ques2;		
	} 
	
	QuestionFormat question3(String correctrule,String cellkey,Hashtable symbols,int symbolno) throws Exception
	{
		QuestionFormat ques3 = new QuestionFormat();
		
		calcsymbol(symbols,symbolno);
		
		ques3.setQcontent("Should '"+correctrule+"' be a part of the cell ["+cellkey+", "+symbol.trim()+"]?");
		
		ques3.setOptions(Arrays.asList("Yes","No"));
		
		return ques3;		
	}
	
	// state 1: ask for the cell entries, 2: hint on a wrong entry, 4: ask for the rule of an entry, 3: ask about a missing entry
	private void slrQues_Gen(Hashtable htable,Hashtable first,RefSupport<Stack<String[]>> slrcellstk,RefSupport<Integer> state,RefSupport<String[]> slrcell,RefSupport<String> ans,
			RefSupport<Stack<String>> incorrect,RefSupport<Stack<String>> correct,RefSupport<String> wrong,RefSupport<String> right,Hashtable symbols,String cellkeyarr[],int symbolnoarr[],HashSet<String> tableentries) throws Exception{
		
		// Coordinates are indexed by how many cells remain on the stack, so each pop moves to the
		// next lower index; both arrays must be longer than the stack's largest size.
		String cellkey=cellkeyarr[slrcellstk.getValue().size()];
		int symbolno=symbolnoarr[slrcellstk.getValue().size()];

		if(state.getValue()==1)
		{
			System.out.println("================================Problem===================================\n");
			ques=question1(htable,cellkey,symbols,symbolno,tableentries);
		}
	
		if(state.getValue()==2)
		{	
			// A null answer or "6" accepts the last wrong entry and pops the next one; any other
			// answer repeats the hint for the same entry.
			if(ans.getValue()==null || ans.getValue().equals("6"))
			{
				if(incorrect.getValue().size()!=0)
				{
					wrong.setValue(incorrect.getValue().pop());
					
					System.out.println("==============================Hint Problem=================================\n");
					
					ques=question2(wrong.getValue(),cellkey,symbols,symbolno);
				}
				else
				{
					// The state 4 block below runs in this same call, starting on the missing
					// entries.
					state.setValue(4);
					ans.setValue(null);
				}
			}
			else
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques=question2(wrong.getValue(),cellkey,symbols,symbolno);
			}
			
		}
		
		if(state.getValue()==4)
		{
			String ruleno = null;
				
			if(ans.getValue()!=null)
			{
					
				// Expected rule from the first token: "s 3" gives 1, "r 2" gives 2, "acc" gives 3,
				// any other token gives 4 (the GOTO rule), and "ERROR" gives 5.
				if(!StringSupport.equals(right.getValue(),"ERROR"))
				{
					String[] decidingsym= right.getValue().trim().split(" ");
					
					String cellcol = null;
					for(Map.Entry<String, Integer> term : ((Hashtable<String, Integer>)symbols).entrySet()){
						if(((Integer)symbols.get(term.getKey())).intValue()==symbolno){
							cellcol = term.getKey();
							break;
						}
					}
						
					if(decidingsym[0].equals("s"))
						ruleno="1";
					else if(decidingsym[0].equals("r"))
						ruleno="2";
					else if(decidingsym[0].equals("acc"))
						ruleno="3";
					else
						ruleno="4";
						
				}
				else
					ruleno="5";
			}
				
			// A null answer, as when arriving from state 2, or a matching rule moves on; with no
			// missing entries left the whole cell is asked again.
			if(ans.getValue()==null || ans.getValue().equals(ruleno))
			{
				if(correct.getValue().size()==0)
				{
					state.setValue(1);
					ans.setValue(null);
					System.out.println("==============================Repeated Problem=================================\n");
					ques=question1(htable,cellkey,symbols,symbolno,tableentries);
				}
				else
				{
					// The block below then sees a null answer or a rule number, never "Yes", so it
					// asks question3 about this entry.
					right.setValue(correct.getValue().pop());
					state.setValue(3);
				}
			}
			else
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques=question2(right.getValue(),cellkey,symbols,symbolno);
			}
		}
		
		if(state.getValue()==3)
		{
			// Only "Yes" or "yes" moves on; after it the state 4 block checks the rule on the next
			// call.
			if(ans.getValue()!=null && (ans.getValue().equals("Yes") || ans.getValue().equals("yes")))
			{
				state.setValue(4);
				System.out.println("==============================Hint Problem=================================\n");		
				ques=question2(right.getValue(),cellkey,symbols,symbolno);
			}
			else
			{
				System.out.println("==============================Hint Problem=================================\n");		
				ques=question3(right.getValue(),cellkey,symbols,symbolno);
			}
		}
	}
	
	public QuestionFormat slrQuestion(Hashtable htable,Hashtable first,RefSupport<Stack<String[]>> slrcellstk,RefSupport<Integer> state,RefSupport<String[]> slrcell,RefSupport<String> ans,
			RefSupport<Stack<String>> incorrect,RefSupport<Stack<String>> correct,RefSupport<String> wrong,RefSupport<String> right,Hashtable symbols,String cellkeyarr[],int symbolnoarr[],HashSet<String> tableentries) throws Exception{
		
		if(state.getValue()==1)
		{
			HashSet<String> initfSet = new HashSet<String>();
			
			for(int i=0;i<slrcell.getValue().length;i++)
			{
				initfSet.add(slrcell.getValue()[i]);
			}
	
			if(ans.getValue()!=null)
			{
				// Entries are separated by two spaces. Each given entry is removed from the
				// expected set after the check, so a correct entry given twice puts its second
				// copy on the incorrect stack.
				String[] ansarray=ans.getValue().trim().split("  ");
				
				for(int i=0;i<ansarray.length;i++)
				{
					if(!initfSet.contains(ansarray[i]))
					{
						incorrect.getValue().push(ansarray[i]);
					}
					initfSet.remove(ansarray[i]);
				}
			
				for(String s:initfSet)
				{
					correct.getValue().push(s);
				}
			
				if(incorrect.getValue().size()!=0 || correct.getValue().size()!=0)
				{
					state.setValue(2);
					ans.setValue(null);
				}
				else if(slrcellstk.getValue().size()!=0)
				{
					// With the stack empty the current cell stays, and state 1 asks it again.
					slrcell.setValue(slrcellstk.getValue().pop());
				}
			}		
		}
		
		// the generator works on copies that are written back once it has finished
		RefSupport<Stack<String[]>> _slrcellstk = new RefSupport<Stack<String[]>>(slrcellstk.getValue());
		RefSupport<Integer> _state = new RefSupport<Integer>(state.getValue());
		RefSupport<String[]> _slrcell = new RefSupport<String[]>(slrcell.getValue());
		RefSupport<String> _ans = new RefSupport<String>(ans.getValue());
		RefSupport<Stack<String>> _incorrect = new RefSupport<Stack<String>>(incorrect.getValue());
		RefSupport<Stack<String>> _correct = new RefSupport<Stack<String>>(correct.getValue());
		RefSupport<String> _wrong = new RefSupport<String>(wrong.getValue());
		RefSupport<String> _right = new RefSupport<String>(right.getValue());
		
		slrQues_Gen(htable,first,_slrcellstk,_state,_slrcell,_ans,_incorrect,_correct,_wrong,_right,symbols,cellkeyarr,symbolnoarr,tableentries);
		
		slrcellstk.setValue(_slrcellstk.getValue());
		state.setValue(_state.getValue());
		slrcell.setValue(_slrcell.getValue());
		ans.setValue(_ans.getValue());
		incorrect.setValue(_incorrect.getValue());
		correct.setValue(_correct.getValue());
		wrong.setValue(_wrong.getValue());
		right.setValue(_right.getValue());
		
		// For states 1 to 4 every path above sets ques.
		return ques;
	}
	
	
}
