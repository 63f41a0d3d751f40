package otsc.ll;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

import otsc.QuestionFormat;
import otsc.ff.First;

// +--------------------------------------------------------------------------------------------------------------------+
// | Class: LLProcessQuestion                                                                                           |
// +--------------------------------------------------------------------------------------------------------------------+
// | This class generates questions for LL parsing topic.                                                               |
// +--------------------------------------------------------------------------------------------------------------------+

public class LLProcessQuestion {
	
	/**
	 * Holds the question last built by llQues_Gen. llQuestion returns it, so it is returned
	 * unchanged when no branch replaces it.
	 */
	QuestionFormat ques = new QuestionFormat();	//Stores the question
	/**
	 * Set by calcTerminal with a leading space, so every reader trims it.
	 */
	String terminal = null;	//Stores the terminal symbol present in the question
	
	/**
	 * Finds the terminal whose number in terminals equals terminalno and keeps it with a leading
	 * space. The first match in Hashtable iteration order wins. With no match the name is null,
	 * which StringUtils.join writes as empty, so terminal becomes " " and trims to "".
	 */
	public void calcTerminal(Hashtable terminals,int terminalno) {
	    String cellcol = null;
        for(Object termObject : terminals.entrySet()) {
            Map.Entry term = (Map.Entry)termObject;
            // The cast unboxes the stored Integer, so the numbers are compared as values, not as
            // references.
            if(((Integer)terminals.get(term.getKey())) == terminalno) {
                cellcol = (String)term.getKey();
                break;
            }
        }
        String [] cellcolarr = new String[2];
        cellcolarr[0] = " ";
        cellcolarr[1] = cellcol;
        terminal = StringUtils.join(cellcolarr,"");
	}
	

	// *********************
	// Format of Question 1
	// *********************
	
		// {
		// <Question Statement>
		// <Options List>
		// }
		
	// ********************
	// Details of Question 1 Options List
	// ********************
	
		// List of all Productions of the Grammar.
	
	public QuestionFormat question1(Hashtable htable,String row,Hashtable terminals,int terminalno) throws Exception {
	    QuestionFormat ques1 = new QuestionFormat();
		calcTerminal(terminals,terminalno);
		ques1.setQcontent("Which grammar rule should be included in the cell [" + row + ", " + terminal.trim() + "] of the parsing table?");  //The question
		String data;
		ArrayList<String> options = new ArrayList<String>();					//The options
        for(Object entryObject : htable.entrySet()) {
            Map.Entry entry = (Map.Entry)entryObject;
            String[][] values = (String[][])entry.getValue();
            for(int i = 0;i < values.length;i++) {
                data = CynoTro.System.StringSupport.join(values[i]," ");
                // Each option is "A -> x y" followed by two spaces. llQuestion splits a
                // multi-choice answer on that double space, so the separator has to stay.
                options.add(entry.getKey() + " -> " + data + "  ");
            }
        }
		// ERROR is always the last option.
		options.add("ERROR");
		ques1.setTablerow(row);
		ques1.setTablecol(terminal.trim());
		ques1.setOptions(options);
		return ques1;
	}

	// *********************
	// Format of Question 2
	// *********************
	
		// {
		// <Question Statement>
		// <Options List>
		// }
		
	// ********************
	// Details of Question 2 Options List
	// ********************
	
		// 1. TERM is production A -> alpha and the terminal belongs to FIRST(alpha)
		
		// 2. TERM is production A -> alpha, epsilon belongs to FIRST(alpha) and the terminal belongs to FOLLOW(A)
		
		// 3. Undefined entries of the parsing table are ERROR
		
		// 4. No valid rule

	QuestionFormat question2(String term,String rowno,Hashtable terminals,int terminalno) throws Exception {
		QuestionFormat ques2 = new QuestionFormat();
		calcTerminal(terminals,terminalno);
		String ques_subpart = "\n\n1. " + term + " is production " + rowno +  " -> alpha and " + terminal.trim() +
		" belongs to FIRST(alpha)." + "\n\n2. " + term + " is " + "production " + rowno + " -> alpha, epsilon belongs "
		+ "to FIRST(alpha) and " + terminal.trim() + " belongs to FOLLOW(" + rowno + ")." + "\n\n3. Make each " + 
		"undefined entry of M ERROR.\n\n4. No valid rule.\n\nNote : M is a parsing table."; //Supplementary part of the main question
		ques2.setQcontent("According to which of the following rules, the production '" + term + "' is " +
		"in cell [" + rowno + ", " + terminal.trim() + "]?\n" + ques_subpart);
		// "1" to "3" match the ruleno values worked out in state 4 of llQues_Gen. "4" ends the
		// hint for the current wrong production in state 2.
		ques2.setOptions(Arrays.asList("1","2","3","4"));  //options
		return ques2;
	}

	// *********************
	// Format of Question 3
	// *********************
	
		// {
		// <Question Statement>
		// <Options List>
		// }
		
	// ********************
	// Details of Question 3 Options List
	// ********************
	
		// Yes or No.

	QuestionFormat question3(String correct_term,String rowno,Hashtable terminals,int terminalno) throws Exception {
		QuestionFormat ques3 = new QuestionFormat();
		calcTerminal(terminals,terminalno);
		ques3.setQcontent("Should '" + correct_term + "' be a part of the cell [" + rowno + ", " + terminal.trim() + "]?");  //The question
		// State 3 takes only "Yes" or "yes" as agreement; any other answer asks again.
		ques3.setOptions(Arrays.asList("Yes","No"));  //The options
		return ques3;
	}

	//Function which generates the question structures for LL Parsing topic and stores them in ques
	//Flow of the function :
	//If state = 1, it generates question structure 1.
	//If state = 2, it generates question structure 2 for the next incorrectly selected production.
	//If state = 4, it checks the answer for the missing production and generates question structure 2,
	//moves to state 3, or repeats question structure 1.
	//If state = 3, it generates question structure 3, or question structure 2 once the answer is yes.

	public void llQues_Gen(Hashtable htable,Hashtable first,RefSupport<Stack<String[]>> llcellstk,RefSupport<Integer> state,RefSupport<String[]> llcell,RefSupport<String> ans,RefSupport<Stack<String>> incorrect,RefSupport<Stack<String>> correct,RefSupport<String> wrong,RefSupport<String> right,Hashtable terminals,String [] cellkeyarr,int [] terminalnoarr) throws Exception {
        // Both arrays are indexed by the number of cells still on the stack. They need at least
        // size + 1 entries and are read from the back as cells are popped.
        String cellkey = cellkeyarr[llcellstk.getValue().size()];
        int terminalno = terminalnoarr[llcellstk.getValue().size()];
	    // The states are tested by separate ifs in the order 1, 2, 4, 3, so a state set in one
	    // block is handled in the same call: 2 can fall into 4 and 4 into 3. A 4 set by state 3
	    // takes effect only on the next call.
	    if(state.getValue() == 1) {
	        System.out.println("================================Problem===================================\n");
	        ques = question1(htable,cellkey,terminals,terminalno);
	    }
	    if(state.getValue() == 2) {
	        // Any answer other than "4" repeats the hint for the same wrong production. "4" or no
	        // answer moves on to the next one.
	        if(ans.getValue() != null && !CynoTro.System.StringSupport.equals(ans.getValue(),"4")) {
				System.out.println("==============================Hint Problem=================================\n");
	            ques = question2(wrong.getValue(),cellkey,terminals,terminalno);
	        }
	        else {
	            if(incorrect.getValue().size() != 0) {
	                wrong.setValue(incorrect.getValue().pop());
	                System.out.println("==============================Hint Problem=================================\n");
	                ques = question2(wrong.getValue(),cellkey,terminals,terminalno);
	            }
	            else {
	                // With no wrong productions left, the state 4 block below runs in this same
	                // call with no answer, so it goes straight to the missed productions.
	                state.setValue(4);
	                ans.setValue(null);
	            }
	        }
	    }
	    if(state.getValue() == 4) {
	        String ruleno = null;
	        
	        /* Evaluating the right option of Question Structure 2 */
	        
	        if(ans.getValue() != null) {
	            if(!CynoTro.System.StringSupport.equals(right.getValue(),"ERROR")) {
	                // For example "E -> T E'  " gives decidingsym ["T", "E'"]; only the first
	                // symbol decides the rule.
	                String[] rightarr = right.getValue().trim().split("->");
	                String[] decidingsym = rightarr[1].trim().split(" ");
	                String cellcol = null;
                    // Same lookup as calcTerminal but without the leading space, so cellcol
                    // compares directly with grammar symbols.
                    for(Object termObject : terminals.entrySet()) {
                        Map.Entry term = (Map.Entry)termObject;
                        if(((Integer)terminals.get(term.getKey())) == terminalno) {
                            cellcol = (String)term.getKey();
                            break;
                        }
                    }
    	            // An epsilon body is rule 2, and a body starting with the column terminal is
    	            // rule 1. For an upper-case first symbol, FIRST of the body gives rule 1 if it
    	            // holds the terminal, else rule 2 if it holds epsilon. Other bodies leave
    	            // ruleno null.
    	            if(!CynoTro.System.StringSupport.equals(decidingsym[0],"epsilon")) {
        	            if(CynoTro.System.StringSupport.equals(cellcol,decidingsym[0])) {
        	                ruleno = "1";
        	            }
        	            else {
        	                if(Character.isUpperCase(decidingsym[0].charAt(0))) {
        	                    HashSet<String> initfirst = First.FIRSTOFSTRING(decidingsym, first);
        	                    if(initfirst.contains(cellcol))
        	                        ruleno = "1";
        	                    else if(initfirst.contains("epsilon"))
        	                        ruleno = "2";
        	                }
        	            }
    	            }
    	            else
    	                ruleno = "2";
	            }
	            else {
	                // The ERROR option maps to rule 3.
	                ruleno = "3";
	            }
	        }
	        
	        /*End of evaluation*/
	        
	        if(ans.getValue() != null && !CynoTro.System.StringSupport.equals(ans.getValue(),ruleno)) {
				System.out.println("==============================Hint Problem=================================\n");
	            ques = question2(right.getValue(),cellkey,terminals,terminalno);
	        }
	        else {
	            // No missed productions are left, so the cell is asked again from question 1.
	            if(correct.getValue().size() == 0) {
	                state.setValue(1);
	                ans.setValue(null);
				    System.out.println("==============================Repeated Problem=================================\n");
	                ques = question1(htable,cellkey,terminals,terminalno);
	            }
	            else {
	                right.setValue(correct.getValue().pop());
	                // This falls into the state 3 block below in the same call. ans still holds a
	                // rule number there, never "Yes", so question 3 is asked first.
	                state.setValue(3);
	            }
	        }
	    }
	    if(state.getValue() == 3) {
	        if(!CynoTro.System.StringSupport.equals(ans.getValue(),"Yes") && !CynoTro.System.StringSupport.equals(ans.getValue(),"yes")) {
				System.out.println("==============================Hint Problem=================================\n");
	            ques = question3(right.getValue(),cellkey,terminals,terminalno);
	        }
	        else {
	            state.setValue(4);
				System.out.println("==============================Hint Problem=================================\n");
	            ques = question2(right.getValue(),cellkey,terminals,terminalno);
	        }
	    }
	}
	
	//Function which manages the transition between all the tiers for LL Parsing topic
	//Flow of the function :
	//If the flag is 1, it evaluates the answer correctness and makes necessary transition.
		
	// Return the question to whichever the calling method it may be.

	public QuestionFormat llQuestion(Hashtable htable,Hashtable first,RefSupport<Stack<String[]>> llcellstk,RefSupport<Integer> flag,RefSupport<String[]> llcell,RefSupport<String> ans,RefSupport<Stack<String>> incorrect,RefSupport<Stack<String>> correct,RefSupport<String> wrong,RefSupport<String> right,Hashtable terminals,String[] cellkeyarr,int[] terminalnoarr) throws Exception {
	    // Flag 1 means ans holds the question 1 choices for the cell whose productions are in
	    // llcell.
	    if(flag.getValue() == 1) {
	        HashSet<String> initfSet= new HashSet<String>();
	        for(int i = 0; i < llcell.getValue().length;i++)
	            initfSet.add(llcell.getValue()[i]);
	        if(ans.getValue() != null) {
	            // For example "A -> a  B -> b  " gives "A -> a" and "B -> b". Entries of llcell
	            // must be written the same way to match.
	            String[] ansarray = ans.getValue().trim().split("  ");
	            for(int i = 0;i < ansarray.length;i++) {
	                // Removing each choice after the check makes a repeated choice count as
	                // incorrect the second time.
	                if(!initfSet.contains(ansarray[i]))
	                    incorrect.getValue().push(ansarray[i]);
	                initfSet.remove(ansarray[i]);
	            }
                // Productions left in the set belong to the cell but were not chosen. They are
                // pushed in HashSet iteration order.
                for(Object setObject : initfSet) {
                    String s = (String)setObject;
                    correct.getValue().push(s);
                }
	            // Popping shrinks the stack, so llQues_Gen reads the next cellkey and terminal
	            // number. With flag still 1, it asks question 1 for that cell.
	            if(incorrect.getValue().size() == 0 && correct.getValue().size() == 0) {
	                if(llcellstk.getValue().size() != 0) {
	                    llcell.setValue(llcellstk.getValue().pop());
	                }
	            }
	            else {
	                // Flag 2 with a cleared answer makes llQues_Gen pop the first wrong
	                // production, or go on to the missed ones if there is none.
	                flag.setValue(2);
	                ans.setValue(null);
	            }
	        }
	    }
		// llQues_Gen works on fresh holders. Copying their values back makes its changes visible
		// to the caller. flag is passed in as the state.
		RefSupport<Stack<String[]>> refllcellstk = new RefSupport<Stack<String[]>>(llcellstk.getValue());
        RefSupport<Integer> refstate = new RefSupport<Integer>(flag.getValue());
        RefSupport<String[]> refllcell = new RefSupport<String[]>(llcell.getValue());
        RefSupport<String> refans = new RefSupport<String>(ans.getValue());
        RefSupport<Stack<String>> refincorrect = new RefSupport<Stack<String>>(incorrect.getValue());
        RefSupport<Stack<String>> refcorrect = new RefSupport<Stack<String>>(correct.getValue());
        RefSupport<String> refwrong = new RefSupport<String>(wrong.getValue());
        RefSupport<String> refright = new RefSupport<String>(right.getValue());
	    llQues_Gen(htable,first,refllcellstk,refstate,refllcell,refans,refincorrect,refcorrect,refwrong,refright,terminals,cellkeyarr,terminalnoarr);
	    llcellstk.setValue(refllcellstk.getValue()); 
	    flag.setValue(refstate.getValue());
	    llcell.setValue(refllcell.getValue());
	    ans.setValue(refans.getValue());
	    incorrect.setValue(refincorrect.getValue());
	    correct.setValue(refcorrect.getValue());
	    wrong.setValue(refwrong.getValue());
	    right.setValue(refright.getValue());
	    return ques;
	}
}
