/*
 * Drives a step-by-step quiz about building GOTO(I, X) for SLR item sets, returning one
 * QuestionFormat per call. SLRGotoQuestion grades the first answer against the target closure's
 * items: wrongly picked items go onto the incorrect stack and missed items onto the correct stack.
 * It then hands over to SLRGotoQues_Gen, a state machine over state values 1 (pick the items), 2
 * (explain each wrong pick), 4 (name the rule for a needed item) and 3 (confirm a missed item).
 * One call can pass through several states, because the later state checks are separate ifs rather
 * than an else chain. All progress between calls lives in the RefSupport holders and the ques
 * field.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class SLRGotoProcessQuestion
{
	
	/**
	 * SLRGotoQuestion returns whatever question was last stored here by SLRGotoQues_Gen.
	 */
	QuestionFormat ques = new QuestionFormat();
	
	QuestionFormat question1(SlrClosure sourceslrclosure,String sourcesym,HashSet<String> displayitemset) throws Exception
	{
		
		QuestionFormat ques1 = new QuestionFormat();
		//Question no 1
		int i = 0;
		//generating the item set text for the question.
		String temp = "{";
		for(SlrItem slritem : sourceslrclosure.itemset)
		{
			
			// Item strings are space-separated with the head token first; the head becomes "[A ->
			// " and the remaining tokens are glued together without spaces, so "A b c" is shown as
			// [A -> bc].
			String[] itemarr = slritem.itemstr.trim().split(" ");
			if(i != 0)
			{
				temp += ",";
			}
			temp += " [" + itemarr[0].trim() + " -> ";
			for(int j = 1; j < itemarr.length; j++)
			{
				temp += itemarr[j].trim();
			}
			temp += "]";	
			i++;
		}
		
		temp += " }";
		ques1.setQcontent("If I is the set of items " + temp + " and X is the symbol " + sourcesym + ", then which of the following items will be contained in GOTO(I, X) ?");
		
		ArrayList<String> options = new ArrayList<String>();
		
		// Options keep single spaces between body tokens, so "A b c" becomes "A -> b c".
		// SLRGotoQuestion strips "-> " from a chosen option to rebuild the item string, so this
		// layout must stay in step with that parsing.
		for(String itemstr : displayitemset)
		{
			String[] itemarr = itemstr.trim().split(" ");
			String newtemp = itemarr[0].trim() + " -> ";
			for(int k = 1; k < itemarr.length; k++)
			{
				newtemp += itemarr[k].trim() + " ";
			}
			// trim drops the space added after the last token.
			options.add(newtemp.trim());	
			
		}
		
		ques1.setOptions(options);
		
		return ques1;
		
	}
		
	/**
	 * Builds the hint question asking which of three listed rules puts slritem into GOTO(I, X);
	 * the caller expects "3" for a wrongly picked item and "1" or "2" for a needed one.
	 */
	QuestionFormat question2(SlrItem slritem, SlrClosure sourceslrclosure,String sourcesym) throws Exception
	{
		QuestionFormat ques2 = new QuestionFormat();
		
		
		String[] itemarr = slritem.itemstr.trim().split(" ");
		String temp = "[" + itemarr[0];
		// Only an empty item string yields an empty head, which is then shown as [] with no arrow.
		if(!itemarr[0].isEmpty())
		{
			temp += " -> ";
		}
		for(int i = 1; i < itemarr.length;i++)
		{
			temp += itemarr[i];
		}
		temp += "]";
		
		int i = 0;
		String temp1 = "{";
		for(SlrItem slritem1 : sourceslrclosure.itemset)
		{
			
			String[] itemarr1 = slritem1.itemstr.trim().split(" ");
			if(i != 0)
			{
				temp1 += ",";
			}
			temp1 += " [" + itemarr1[0].trim() + " -> ";
			for(int j = 1; j < itemarr1.length; j++)
			{
				temp1 += itemarr1[j].trim();
			}
			temp1 += "]";	
			i++;
		}
		
		temp1 += " }";
		
		
		// The rule numbers in this text match the options "1", "2" and "3" set below and the rule
		// numbers SLRGotoQues_Gen grades against.
		String ques_subpart = "\n\n1. If [A -> alpha . X beta] is in I and X is the symbol, then add [A -> alpha X . beta] " +
									 "in GOTO(I, X).\n\n2. If A -> alpha . B beta is in GOTO(I, X)"+ " and B -> gaama is a " +
									 "production, then add the item B -> . gaama to GOTO(I, X), if it is not already there."+
									 "\n\n3. No valid rule.";
		
		
		
		ques2.setQcontent("By which of the following rule, do you think " + temp 
						  + " should be contained in GOTO(I, X), where I is " 
						  + temp1 + " and X is " +  sourcesym + " ?  "+ques_subpart);
		
		ques2.setOptions(Arrays.asList("1","2","3"));		
		
		return ques2;
		
	}
	
	/**
	 * Yes/No hint about a needed item the user missed; state 3 only moves on after a Yes.
	 */
	QuestionFormat question3(SlrItem correctitem, SlrClosure sourceslrclosure,String sourcesym) throws Exception
	{
		QuestionFormat ques3 = new QuestionFormat();
		
		
		
		String[] itemarr = correctitem.itemstr.trim().split(" ");
		// Unlike question2, the arrow is always added here, even for an empty head.
		String temp = "[" + itemarr[0] + " -> ";
		for(int i = 1; i < itemarr.length;i++)
		{
			temp += itemarr[i];
		}
		temp += "]";		

		int i = 0;
		String temp1 = "{";
		for(SlrItem slritem1 : sourceslrclosure.itemset)
		{
			
			String[] itemarr1 = slritem1.itemstr.trim().split(" ");
			if(i != 0)
			{
				temp1 += ",";
			}
			temp1 += " [" + itemarr1[0].trim() + " -> ";
			for(int j = 1; j < itemarr1.length; j++)
			{
				temp1 += itemarr1[j].trim();
			}
			temp1 += "]";	
			i++;
		}
		
		temp1 += " }";
		
		ques3.setQcontent("Should " + temp + " be a part of GOTO(I, X), where I is " + temp1 + " and X is " +  sourcesym + " ?");
		ques3.setOptions(Arrays.asList("Yes","No"));
		
		return ques3;
		
	}
	
	/**
	 * Picks the next question from state and ans. Because the state checks are not chained, a
	 * branch that sets state 4 or 3 and clears ans falls straight into that state's handling.
	 * Example: in state 2 with an empty incorrect stack, state becomes 4 with ans null. State 4
	 * then pops the next needed item into right and sets state 3, and state 3, seeing ans null,
	 * asks question3 about that item.
	 */
	public void  SLRGotoQues_Gen(HashSet<String> displayitemset,SlrClosure slrclosure,
								 SlrClosure sourceslrclosure,String sourcesym,RefSupport<Integer> state,RefSupport<String> ans,
								 RefSupport<Stack<SlrItem>> incorrect,RefSupport<Stack<SlrItem>> correct,RefSupport<SlrItem> wrong,
								 RefSupport<SlrItem> right,RefSupport<String> warningFlag) throws Exception
	{
		
		// State 1 only asks question1; SLRGotoQuestion has already graded its answer before this
		// call.
		if(state.getValue() == 1)
		{
			System.out.println("================================Problem===================================\n");
			
			ques = question1(sourceslrclosure,sourcesym,displayitemset);
			
		}
		else
		{
			if(state.getValue() == 2)
			{
				// The current wrong item was picked by mistake, so the only accepted answer is
				// rule 3. Any other non-null answer sets warningFlag to "1" and repeats the hint
				// for the same item.
				if(ans.getValue() != null && !StringSupport.equals(ans.getValue().trim(),"3"))
				{
					warningFlag.setValue("1");
					System.out.println("==============================Hint Problem=================================\n");
					ques = question2(wrong.getValue(),sourceslrclosure,sourcesym);
				}
				else
				{
					warningFlag.setValue("0");
					
					// Each correct answer pops the next wrongly picked item; once none remain, the
					// flow turns to the missed items.
					if(incorrect.getValue().size() != 0)
					{
						wrong.setValue(incorrect.getValue().pop());
						System.out.println("==============================Hint Problem=================================\n");
						ques = question2(wrong.getValue(),sourceslrclosure,sourcesym);
					}
					else
					{
						//Go to next state 4 i.e correct item processing 1.
						state.setValue(4);
						// Clearing ans stops the state 4 block below from grading this old answer.
						ans.setValue(null);
					}
					
				}
				
			}
			
			if(state.getValue() == 4)
			{
				//correct goto processing state.
				
				String ruleno = null;
				
				// The expected rule is "1" when right is among the closure's itemsetbygoto items
				// and "2" otherwise, matched field by field with reflectionEquals. With ans null,
				// ruleno stays null and nothing is graded.
				if (ans.getValue() != null) {
					int flag = 0;
					for (SlrItem slrItem : slrclosure.itemsetbygoto) {
						if (EqualsBuilder.reflectionEquals(slrItem, right
								.getValue())) {
							flag = 1;
							break;
						}
					}
					if (flag == 1) {
						ruleno = "1";
					} else {
						ruleno = "2";
					}
				}
				
				if(ans.getValue() != null && !StringSupport.equals(ans.getValue().trim(),ruleno))
				{
					warningFlag.setValue("1");
					System.out.println("==============================Hint Problem=================================\n");
					ques = question2(right.getValue(),sourceslrclosure,sourcesym);
				}
				else
				{
					warningFlag.setValue("0");
					if(correct.getValue().size() == 0)
					{
						state.setValue(1);
						ans.setValue(null);
						System.out.println("==============================Repeated Problem=================================\n");
						ques = question1(sourceslrclosure,sourcesym,displayitemset);
					}
					else
					{
						// Otherwise the next needed item becomes right, and state 3 asks whether
						// it belongs; ans is cleared so state 3 asks rather than grades.
						right.setValue(correct.getValue().pop());
						//Go to next state 3 i.e whether to take the correct item in goto or not.
						state.setValue(3);
						ans.setValue(null);
					}
				}
			}
			
			
			
			if(state.getValue() == 3)
			{
				//correct item processing 1. Whether to take this correct correct item in goto or not.
				if(ans.getValue() != null && (StringSupport.equals(ans.getValue().trim(),"Yes") || StringSupport.equals( ans.getValue().trim(),"yes")))
				{
					warningFlag.setValue("0");
					//If the user pick this element for building GOTO set then now it is valid 
					//to ask for deducing the rule.
					state.setValue(4);
					System.out.println("==============================Hint Problem=================================\n");
					ques =  question2(right.getValue(),sourceslrclosure,sourcesym); 
				}
				else
				{
					if(ans.getValue() != null)
					{
						warningFlag.setValue("1");
					}
					else
					{
						warningFlag.setValue("0");
					}
					System.out.println("==============================Hint Problem=================================\n");
					ques = question3(right.getValue(),sourceslrclosure,sourcesym);
				}
				
			}
		}
		
		
		
	}
	
	//main question generation driver logic.
	public QuestionFormat SLRGotoQuestion(HashSet<String> displayitemset,
									  RefSupport<Stack<SlrClosure>> itemsetstk,
									  RefSupport<Stack<SlrClosure>> sourceitemsetstk,
									  RefSupport<Stack<String>> symbolstk, 
									  RefSupport<SlrClosure> slrclosure,
									  RefSupport<SlrClosure> sourceslrclosure,
									  RefSupport<String> sourcesym,
									  RefSupport<Integer> state, 
									  RefSupport<String> ans, 
									  RefSupport<Stack<SlrItem>> incorrect, 
									  RefSupport<Stack<SlrItem>> correct,
									  RefSupport<SlrItem> wrong, 
									  RefSupport<SlrItem> right,
									  RefSupport<String> warningFlag) throws Exception
	{
		// In state 1 a non-null ans is the user's selection from question1. The options are
		// separated by two spaces, and removing "-> " turns each one back into an item string.
		if(state.getValue() == 1)
		{
			// initfSet starts as every item of the target closure; each matched pick is removed,
			// so what remains are the items the user missed.
			HashSet<SlrItem> initfSet = new HashSet<SlrItem>();
			for(SlrItem slrItem : slrclosure.getValue().itemset)
				initfSet.add(slrItem);
			if(ans.getValue() != null)
			{
				String[] ansarray = ans.getValue().trim().split("  ");
				for(int i = 0; i < ansarray.length; i++)
				{
					String temp = StringUtils.remove(ansarray[i],"-> ");
					SlrItem inititem = new SlrItem(temp);
					int flag = 0;
					for (SlrItem slritem : slrclosure.getValue().itemset)
					{
						// Picks are matched with reflectionEquals, which compares fields, not with
						// the set's own equality. A pick with no match is pushed onto incorrect.
						if(EqualsBuilder.reflectionEquals(slritem, inititem))
						{
							initfSet.remove(slritem);
							flag = 1;
							break;
						}
					}
					if(flag == 0)
			        {
						//putting this element in the incorrect stack.
			        	incorrect.getValue().push(inititem);
			        }
				}
				
				// Missed items go onto the correct stack to be asked about in states 3 and 4.
				for (Object obj : initfSet)
				{
					SlrItem s = (SlrItem) obj;
					correct.getValue().push(s);
				}
				
				// A fully right answer leaves both stacks empty. The next target closure, its
				// source closure and its symbol are then popped together from three parallel
				// stacks, which must stay the same length. State stays 1, so question1 is asked
				// about them in this same call; if itemsetstk is empty, question1 repeats for the
				// current set.
				if(incorrect.getValue().size() == 0 && correct.getValue().size() == 0)
				{
					if(!itemsetstk.getValue().isEmpty())
					{
						//init item set.
						slrclosure.setValue(itemsetstk.getValue().pop());
						//from which original goto set has been made...
						sourceslrclosure.setValue(sourceitemsetstk.getValue().pop());
						//symbol from which goto has been made.
						sourcesym.setValue(symbolstk.getValue().pop());
					}
					
				}
				else
				{
					//go to state 2 to process item in incorrect stack.
					state.setValue(2);
					ans.setValue(null);
				}
			}
		}
		
		// Values that SLRGotoQues_Gen sets on these fresh wrappers are written back to the
		// caller's holders after it returns.
		RefSupport<Integer> refState = new RefSupport<Integer>(state.getValue());
		RefSupport<String> refAns = new RefSupport<String>(ans.getValue());
		RefSupport<Stack<SlrItem>> refIncorrect = new RefSupport<Stack<SlrItem>>(incorrect.getValue());
		RefSupport<Stack<SlrItem>> refCorrect = new RefSupport<Stack<SlrItem>>(correct.getValue());
		RefSupport<SlrItem> refWrong = new RefSupport<SlrItem>(wrong.getValue());
		RefSupport<SlrItem> refRight = new RefSupport<SlrItem>(right.getValue());
		RefSupport<String> refWarningFlag = new RefSupport<String>(warningFlag.getValue());
		
		// call to the SLR goto question processing logic.
		SLRGotoQues_Gen(displayitemset,slrclosure.getValue(),sourceslrclosure.getValue(),
				        sourcesym.getValue(),refState,refAns,refIncorrect,refCorrect,refWrong,refRight,refWarningFlag);
		
		state.setValue(refState.getValue());
		ans.setValue(refAns.getValue());
		incorrect.setValue(refIncorrect.getValue());
		correct.setValue(refCorrect.getValue());
		wrong.setValue(refWrong.getValue());
		right.setValue(refRight.getValue());
		warningFlag.setValue(refWarningFlag.getValue());
		
		return ques;
	}

}
