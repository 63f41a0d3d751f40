/*
 * Runs a step-by-step quiz on the SLR GOTO(I, X) operation, where the `state` value (1 to 4) and
 * stacks of itemsets carry progress between calls. `SLRGotoLevel2Question` grades a state-1 answer
 * against the expected source closures and fills the `incorrect` and `correct` stacks.
 * `SLRGotoLevel2Ques_Gen` then walks those stacks to pick the next question. `question1`,
 * `question2` and `question3` turn itemsets into question text and answer options. The chosen
 * question is kept in the shared `ques` field, which the public entry method returns.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class SLRGotoLevel2ProcessQuestion 
{
	/**
	 * Holds the most recently built question. The generator overwrites it and
	 * `SLRGotoLevel2Question` returns it, so a call that matches no state branch returns the
	 * previous question.
	 */
	QuestionFormat ques;
	public SLRGotoLevel2ProcessQuestion() 
	{
		ques = new QuestionFormat();
	}
	QuestionFormat question1(SlrClosure slrclosure, String sourcesym, SlrClosure[] cansetarray) throws Exception 
	{
		QuestionFormat ques1 = new QuestionFormat();
		int m = 0;
		String temp = "{";
		for (Object itemobj1 : slrclosure.itemset) 
		{
			SlrItem slritem = (SlrItem) itemobj1;
			String[] itemarr = slritem.itemstr.trim().split(" ");
			if(m != 0)
				temp += ",";
			// Each itemstr is split on single spaces, with the first token as the left side. For
			// example, "E E + . T" prints as "[E -> E+.T]", with the right-side tokens run
			// together.
			temp += " [" + itemarr[0].trim() + " -> ";
			for (int j = 1; j < itemarr.length; j++) 
			{
				temp += itemarr[j].trim();
			}
			temp += "]";
			m++;
		}
		temp += " }";
		ques1.setQcontent("In GOTO(I, X), if X is the grammar symbol " + sourcesym + " then which of the following itemsets can act as I to get itemset " + temp	+ " as " + "result ?");
		ArrayList<String> options = new ArrayList<String>();
		for (int i = 0; i < cansetarray.length; i++) 
		{
			// Options keep spaces between tokens and are labelled "I<index>: ", so "I0: E -> E + .
			// T". `SLRGotoLevel2Question` strips this label and the "-> " again when grading.
			String newtemp = "I" + i + ": ";
			for (Object itemobj4 : cansetarray[i].itemset) 
			{
				SlrItem slrItem = (SlrItem) itemobj4;
				String[] itemarr = slrItem.itemstr.trim().split(" ");
				newtemp += itemarr[0].trim() + " -> ";
				for (int k = 1; k < itemarr.length; k++) 
				{
					newtemp += itemarr[k].trim() + " ";
				}
				// Remove last " " extra space
				newtemp = newtemp.substring(0, newtemp.length() - 1);
				// Two spaces separate items within one option, and the grader splits on this
				// separator.
				newtemp += "  ";
			}
			// Trim last 2 spaces
			options.add(newtemp.trim());
		}
		ques1.setOptions(options);
		return ques1;
	}
	/**
	 * Builds a Yes/No question asking whether GOTO of the given itemset on the symbol yields the
	 * target closure.
	 */
	QuestionFormat question2(HashSet<SlrItem> wrong, SlrClosure slrclosure,  String sourcesym) throws Exception 
	{
		
		QuestionFormat ques2 =new QuestionFormat();
		// itemset
		int m = 0;
		String source = "{";
		for (Object itemobj2 : wrong) 
		{
			SlrItem slritem = (SlrItem) itemobj2;
			String[] itemarr = slritem.itemstr.trim().split(" ");	
			if(m != 0)
				source += ",";	
			// The first token is empty only when itemstr is blank, in which case the brackets and
			// arrow are left out.
			if (itemarr[0].isEmpty() != true)
				source += " [" + itemarr[0].trim() + " -> ";
			for (int j = 1; j < itemarr.length; j++) 
			{
				source += itemarr[j].trim();
			}
			if (itemarr[0].isEmpty() != true)
				source += "]";
			m++;
		}
		source += " }";
		// itemset
		m = 0;
		String destination = "{";
		for (Object itemobj3 : slrclosure.itemset) 
		{				
			if(m != 0)
				destination += ",";
			SlrItem slritem = (SlrItem) itemobj3;
			String[] itemarr = slritem.itemstr.trim().split(" ");
			destination += " [" + itemarr[0].trim() + " -> ";
			for (int j = 1; j < itemarr.length; j++) 
			{
				destination += itemarr[j].trim();
			}
			destination += "]";
			m++;
		}
		destination += " }";
		
			// `destination` is always the current target closure, while `source` changes with each
			// hint itemset.
			ques2.setQcontent("Will GOTO(I, X) where I is the itemset containing "+ source + " and X is the symbol " + sourcesym+ " result in the itemset " + destination +" ?  ");		
		ques2.setOptions(Arrays.asList("Yes", "No"));		
		return ques2;
	}
	/**
	 * Builds the hint question that asks for the GOTO of one itemset, offering every candidate set
	 * plus "Null".
	 */
	QuestionFormat question3(HashSet<SlrItem> wrong, String sourcesym, SlrClosure[] cansetarray) throws Exception 
	{
		QuestionFormat ques3 = new QuestionFormat();
		int m = 0;
		String temp = "{";
		for (Object itemobj1 : wrong) 
		{
			SlrItem slritem = (SlrItem) itemobj1;
			String[] itemarr = slritem.itemstr.trim().split(" ");
			if(m != 0)
				temp += ",";
			if (itemarr[0].isEmpty() != true)
				temp += " [" + itemarr[0] + " -> ";
			for (int i = 1; i < itemarr.length; i++) 
			{
				temp += itemarr[i];
			}
			if (itemarr[0].isEmpty() != true)
				temp += "]";
			m++;
		}
		temp += " }";
		ques3.setQcontent("What will be the GOTO of itemset " + temp + " on symbol " + sourcesym + " ?");
		ArrayList<String> options = new ArrayList<String>();
		for (int i = 0; i < cansetarray.length; i++) 
		{
			String newtemp = "";
			for (Object itemobj4 : cansetarray[i].itemset) 
			{
				SlrItem slrItem = (SlrItem) itemobj4;
				String[] itemarr = slrItem.itemstr.trim().split(" ");
				newtemp += itemarr[0].trim() + " -> ";
				for (int k = 1; k < itemarr.length; k++) 
				{
					newtemp += itemarr[k].trim() + " ";
				}
				// Trimming here drops the trailing space after the last token before the two-space
				// item separator is added.
				newtemp = newtemp.trim();
				newtemp += "  ";
			}
			options.add(newtemp.trim());
		}
		// "Null" is the expected answer when GOTO of the itemset is empty; state 3 checks for it.
		options.add("Null");
		ques3.setOptions(options);
		return ques3;
	}
	
	/**
	 * Advances the hint state machine. Its `if` blocks run in order 1, 3, 2, 4 within a single
	 * call, so a state set in block 3 is acted on immediately by block 2 or 4. A state set in
	 * block 2 is not acted on until the next call.
	 */
	public void SLRGotoLevel2Ques_Gen (SlrClosure[]cansetarray,SlrClosure slrclosure,HashSet<SlrClosure>sourceslrclosure,String sourcesym,RefSupport<Integer>state,RefSupport<String>ans,RefSupport<Stack<HashSet<SlrItem>>>incorrect,RefSupport<Stack<HashSet<SlrItem>>>correct,RefSupport<HashSet<SlrItem>>wrong,RefSupport<HashSet<SlrItem>>right,Hashtable htable,RefSupport<String>warningFlag) throws Exception
	{
		// State 1 shows the main question.
		if (state.getValue() == 1) 
		{
			System.out
					.println("================================Problem===================================\n");
			ques = question1(slrclosure,sourcesym,cansetarray);
		}
		// State 3 grades the answer to a `question3` hint. With no answer it only dispatches to
		// the next hint.
		if (state.getValue() == 3) 
		{
			int indicator = 0;
			// check the correctness of the answer
			if (ans.getValue() != null) 
			{
				SLRCanonicalSet slrcanset = new SLRCanonicalSet();
				// Computes the true GOTO of the hint itemset to compare against the answer.
				SlrClosure gotoofwrong = slrcanset.GOTO(htable,wrong.getValue(), sourcesym);
				if (gotoofwrong.itemset.size() == 0 && ans.getValue().trim().equals("Null")) 
				{
					indicator = 1;
				} 
				else 
				{
					// The answer is split into items on the two-space separator used in
					// `question3` options.
					String[] ansarray = ans.getValue().trim().split("  ");
					// check for equality;
					if (gotoofwrong.itemset.size() == ansarray.length) 
					{
						// `j` advances only on a match, so the flags count how many answer items
						// matched some GOTO item. With equal sizes, a full count marks the answer
						// correct.
						int[] flag = new int[gotoofwrong.itemset.size()];
						for (int j = 0; j < flag.length; j++) 
						{
							flag[j] = 0;
						}
						int j = 0;
						for (int i = 0; i < ansarray.length; i++) 
						{
							// Removing "-> " turns "E -> E + . T" back into itemstr form "E E + .
							// T", so reflection equality can compare it field by field.
							String temp = StringUtils.remove(ansarray[i], "-> ");
							SlrItem inititem = new SlrItem(temp);
							for (Object slritemobj : gotoofwrong.itemset) 
							{
								SlrItem slritem = (SlrItem) slritemobj;
								if (EqualsBuilder.reflectionEquals(slritem, inititem)) 
								{
									flag[j] = 1;
									j++;
									break;
								}
							}
						}
						int len = 0;
						for (int k = 0; k < flag.length; k++) 
						{
							len += flag[k];
						}
						// check if len=flag.len
						// then the answer is correct;
						if (len == flag.length) 
						{
							indicator = 1;
						}
					}
				}
			}
			// check for wrongness
			if (ans.getValue() != null && indicator != 1) // answer is given but not fully correct
			{
				// A wrong answer raises the warning and repeats the same hint without changing
				// state.
				warningFlag.setValue("1");
				System.out
				.println("==============================Hint Problem=================================\n");
				ques = question3(wrong.getValue(), sourcesym, cansetarray);
			} 
			else // no answer yet or answer is correct
			{				
				// Once an answer is correct, or no answer is pending, the next wrongly chosen
				// itemset is popped into `wrong` for a state-2 hint. If none remain, control moves
				// to state 4 for the missed correct sets.
				warningFlag.setValue("0");
				if (incorrect.getValue().size() == 0) 
				{
					state.setValue(4);
					ans.setValue(null);
				} 
				else 
				{
					wrong.setValue(incorrect.getValue().pop());
					state.setValue(2);
					ans.setValue(null);
				}
			}
		}
		if (state.getValue() == 2) 
		{
			// Only "No" or "no" is accepted. It moves to state 3, which asks for the actual GOTO
			// of the wrong itemset.
			if (ans.getValue() != null&& (StringSupport.equals(ans.getValue().trim(), "No") || StringSupport.equals(ans.getValue().trim(), "no"))) 
			{
				warningFlag.setValue("0");
				state.setValue(3);
				ans.setValue(null);
				System.out
						.println("==============================Hint Problem=================================\n");
				ques = question3(wrong.getValue(), sourcesym, cansetarray);
			} 
			else 
			{
				// A non-null answer that is not "No" counts as wrong. A null answer means the hint
				// is being shown for the first time.
				if (ans.getValue() != null) 
				{
					warningFlag.setValue("1");
				} 
				else 
				{
					warningFlag.setValue("0");
				}

				System.out
						.println("==============================Hint Problem=================================\n");
				ques = question2(wrong.getValue(),slrclosure, sourcesym);
			}

		}
		// State 4 confirms the missed correct itemsets one by one, expecting "Yes" or "yes" for
		// each.
		if (state.getValue() == 4) 
		{
			if (ans.getValue() != null 	&& !ans.getValue().trim().equals("Yes") 	&& !ans.getValue().trim().equals("yes")) 
			{
				warningFlag.setValue("1");
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(right.getValue(), slrclosure,	sourcesym);
			} 
			else 
			{
				warningFlag.setValue("0");
				// Each accepted "Yes" pops the next missed set into `right`. When the stack is
				// empty, the machine returns to state 1 and asks the main question again.
				if (!correct.getValue().isEmpty()) 
				{
					right.setValue(correct.getValue().pop());
					System.out.println("==============================Hint Problem=================================\n");
					ques = question2(right.getValue(), slrclosure,sourcesym);
				} 
				else 
				{
					state.setValue(1);
					ans.setValue(null);
					System.out.println("==============================Repeated Problem=================================\n");
					ques = question1(slrclosure, sourcesym, cansetarray);
				}
			}
		}
	}
	
	/**
	 * Public entry point. In state 1 it grades the chosen itemsets, seeds the hint stacks, and
	 * then delegates to the generator for the next question.
	 */
	public QuestionFormat SLRGotoLevel2Question(SlrClosure[] cansetarray,RefSupport<Stack<SlrClosure>> itemsetstk,RefSupport<Stack<HashSet<SlrClosure>>> sourcestk,RefSupport<Stack<String>> symbolstk,RefSupport<SlrClosure> slrclosure,RefSupport<HashSet<SlrClosure>> sourceslrclosure,RefSupport<String> sourcesym,RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<HashSet<SlrItem>>> incorrect,RefSupport<Stack<HashSet<SlrItem>>> correct,RefSupport<HashSet<SlrItem>> wrong,RefSupport<HashSet<SlrItem>> right,Hashtable htable,RefSupport<String> warningFlag) throws Exception
	{
		if (state.getValue() == 1) 
		{					
			// Starts as a copy of the expected source closures. Each one the answer matches is
			// removed, so what remains is the set of correct sets the student missed.
			HashSet<SlrClosure> initfSet = new HashSet<SlrClosure>();
			for (Object slrobj : sourceslrclosure.getValue()) 
			{
				SlrClosure slrclosure1 = (SlrClosure) slrobj;
				initfSet.add(slrclosure1);
			}
			if (ans.getValue() != null) 
			{
				// Chosen options are separated by three spaces, and each one may carry an "I<n>: "
				// label that is stripped below.
				String[] ansarray = ans.getValue().trim().split("   ");
				for (int i = 0; i < ansarray.length; i++) 
				{
					if (ansarray[i].contains(": ")) 
					{
						String[] strarr = ansarray[i].split(": ");
						ansarray[i] = strarr[1];
					}
					HashSet<SlrItem> initSlrItem = new HashSet<SlrItem>();
					String[] subansarr = ansarray[i].trim().split("  ");
					for (int j = 0; j < subansarr.length; j++) 
					{
						String temp = StringUtils.remove(subansarr[j], "-> ");
						SlrItem inititem = new SlrItem(temp);
						initSlrItem.add(inititem);
					}
					int indicator = 0;
					for (Object slrobj : sourceslrclosure.getValue()) 
					{
						SlrClosure slrclosure1 = (SlrClosure) slrobj;
						// An option matches a source closure only when the sizes are equal and
						// every option item equals an item in that closure.
						if (initSlrItem.size() == slrclosure1.itemset.size()) 
						{
							int[] flag = new int[slrclosure1.itemset.size()];
							for (int j = 0; j < flag.length; j++) 
							{
								flag[j] = 0;
							}
							int j = 0;
							for (Object initobj : initSlrItem) 
							{
								SlrItem inititem = (SlrItem) initobj;
								for (Object slrobj1 : slrclosure1.itemset) 
								{
									SlrItem slritem = (SlrItem) slrobj1;
									if (EqualsBuilder.reflectionEquals(
											inititem, slritem)) 
									{
										flag[j] = 1;
										j++;
										break;
									}
								}
							}
							int len = 0;
							for (int k = 0; k < flag.length; k++) 
							{
								len += flag[k];
							}
							// check if len=flag.len
							// then the answer is correct;
							if (len == flag.length) 
							{
								// A matched closure leaves `initfSet`, and the search stops at the
								// first match.
								initfSet.remove(slrclosure1);
								indicator = 1;
								break;
							}
						}
					}
					// check for wrongness
					if (indicator == 0) 
					{
						// Options matching no source closure are queued for the state-2 and
						// state-3 hints.
						incorrect.getValue().push(initSlrItem);
					}
				}
				// correct hint stack initialization
				for (Object initSlrclosure : initfSet) 
				{
					// Missed correct closures are queued for the state-4 confirmations.
					SlrClosure s = (SlrClosure) initSlrclosure;
					correct.getValue().push(s.itemset);
				}
				// A fully correct answer moves on to the next problem from the three parallel
				// stacks, staying in state 1. If those stacks are empty, the same problem is asked
				// again.
				if (incorrect.getValue().size() == 0 && correct.getValue().size() == 0) 
				{
					if (!itemsetstk.getValue().isEmpty()) 
					{
						slrclosure.setValue(itemsetstk.getValue().pop());
						sourceslrclosure.setValue(sourcestk.getValue().pop());
						sourcesym.setValue(symbolstk.getValue().pop());
					}
				}
				else 
				{
					// solving hint problem
					state.setValue(3);
					// Clearing the answer makes the generator's state-3 block act as a dispatcher
					// rather than a grader on this call.
					ans.setValue(null);
				}				
			}
		}		
		
        // Fresh wrappers hold the same objects, so pops inside the generator still change the
        // caller's stacks. The copy-back below then publishes any reassigned values.
        RefSupport<Integer> ref_state = new RefSupport<Integer>(state.getValue());
        RefSupport<java.lang.String> ref_ans = new RefSupport<java.lang.String>(ans.getValue());
        RefSupport<Stack<HashSet<SlrItem>>> ref_incorrect = new RefSupport<Stack<HashSet<SlrItem>>>(incorrect.getValue());
        RefSupport<Stack<HashSet<SlrItem>>> ref_correct = new RefSupport<Stack<HashSet<SlrItem>>>(correct.getValue());
        RefSupport<HashSet<SlrItem>> ref_wrong = new RefSupport<HashSet<SlrItem>>(wrong.getValue());
        
       
        RefSupport<HashSet<SlrItem>> ref_right = new RefSupport<HashSet<SlrItem>>(right.getValue());  
        
        RefSupport<java.lang.String> refwarningFlag = new RefSupport<java.lang.String>(warningFlag.getValue());
        
		SLRGotoLevel2Ques_Gen(cansetarray,slrclosure.getValue(), sourceslrclosure.getValue(), sourcesym.getValue(), ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right,htable, refwarningFlag);
		state.setValue(ref_state.getValue());
        ans.setValue(ref_ans.getValue());
        incorrect.setValue(ref_incorrect.getValue());
        correct.setValue(ref_correct.getValue());
        wrong.setValue(ref_wrong.getValue());
        right.setValue(ref_right.getValue());
        warningFlag.setValue(refwarningFlag.getValue());
        
        // Returns the question chosen by the generator during this call.
        return ques;
	}

}
