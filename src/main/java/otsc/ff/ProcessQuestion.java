/*
 * Runs a drill on FIRST and FOLLOW sets, where ch 1 selects FIRST and 2 selects FOLLOW. The caller
 * keeps all progress in RefSupport holders and calls question once per learner answer. question
 * grades a main-question answer into stacks of wrongly chosen and missed symbols. ques_Gen then
 * advances a small state machine and builds the next QuestionFormat, which is kept in the ques
 * field and returned.
 */
package otsc.ff;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

public class ProcessQuestion{
	/**
	 * Holds the most recent question built; it persists between calls, so question returns it each
	 * time.
	 */
	QuestionFormat ques = new QuestionFormat();

	/**
	 * Options are all terminals, in HashSet order; a ch other than 1 or 2 leaves the content
	 * unset.
	 */
	QuestionFormat question1(String sym,HashSet<String> terminals, int ch) throws Exception
	{
		QuestionFormat ques1 = new QuestionFormat();
		if(ch == 1)
		{
			ques1.setQcontent("Which symbols should be included in FIRST[" + sym + "] ?");
			ques1.setSym(ques1.getQcontent());
		}
		else if(ch == 2)
		{
			ques1.setQcontent("Which symbols should be included in FOLLOW[" + sym + "] ?");
		}

		ques1.setOptions(new ArrayList<String>(terminals));
		return ques1;
	}
	/**
	 * Option 4 is the expected answer for a symbol that does not belong, as the state 2 handling
	 * in ques_Gen shows.
	 */
	QuestionFormat question2(String sym,String terminalsymbol, int ch) throws Exception
	{
		QuestionFormat ques2 = new QuestionFormat();
		if(ch == 1)
		{
			String ques_subpart = "\n\n1. If X is a terminal, then FIRST(X) is {X}.\n\n2. If X is nonterminal and X -> a alpha is a production, then add a to FIRST(X). If X -> epsilon is a production, then add epsilon to FIRST(X).\n\n3. If X -> Y1Y2....Yk is a production, then for all i such that all of Y1,....,Yi-1 are nonterminals and FIRST(Yj) contains epsilon for j = 1, 2, ...., i-1 (i.e Y1Y2....Yi-1 -> epsilon), add every non-epsilon symbol in FIRST(Yi) to FIRST(X). If epsilon is in FIRST(Yj) for all j = 1, 2, ....., k, then add epsilon to FIRST(X).\n\n4. No valid rule for this symbol.";
			ques2.setQcontent("According to which of the following rules, '" + terminalsymbol + "' is a part of FIRST[" + sym + "] ?  " + ques_subpart);
		}
		else if(ch == 2)
		{
			String ques_subpart = "\n\n1. $ is in FOLLOW(S), where S is the start symbol.\n\n2. If there is a production A -> alpha B beta, beta != epsilon, then everything in FIRST(beta) but epsilon is in FOLLOW(B).\n\n3. If there is a production A -> alpha B, or a production A -> alpha B beta where FIRST(beta) contains epsilon (i.e., beta -> epsilon), then everything in FOLLOW(A) is in FOLLOW(B).\n\n4. No valid rule for this symbol."; 
			ques2.setQcontent("According to which of the following rules, '" + terminalsymbol + "' is a part of FOLLOW[" + sym + "] ?  " + ques_subpart);
		}
		ArrayList<String> temp = new ArrayList<String>(Arrays.asList("1","2","3","4"));
		ques2.setOptions(temp);
		return ques2;
	}
	QuestionFormat question3(String sym,String correctsymbol,int ch) throws Exception
	{
		QuestionFormat ques3 = new QuestionFormat();
		if(ch == 1)
		{
			ques3.setQcontent("Should '" + correctsymbol + "' be included in FIRST[" + sym + "] ?");
		}
		else if(ch == 2)
		{
			ques3.setQcontent("Should '" + correctsymbol + "' be included in FOLLOW[" + sym + "] ?");
		}
		ArrayList<String> temp = new ArrayList<String>(Arrays.asList("Yes","No"));
		ques3.setOptions(temp);
		return ques3;
	}
	// state 1: main question, 2: rule hint for a wrongly chosen symbol,
	// 4: rule hint for a missed symbol, 3: ask whether a missed symbol belongs
	public void ques_Gen(Hashtable htable, Hashtable first,RefSupport<Stack<String>> nonterminals, HashSet<String> terminals,RefSupport<Integer> state, String sym,RefSupport<String> ans,RefSupport<Stack<String>> correct,RefSupport<Stack<String>> incorrect,RefSupport<String> wrong,RefSupport<String> right,int ch,String startsym) throws Exception
	{

		// The blocks run in the order 1, 2, 4, 3, so one call can fall through: state 2 with no
		// wrong symbols left moves to 4, and 4 moves to 3.
		if(state.getValue() == 1)
		{
			System.out.println("================================Problem===================================\n");
			ques = question1(sym,terminals,ch);
		}

		if(state.getValue() == 2)
		{
			// An answer other than 4 claims a rule for a symbol that does not belong, so the same
			// hint repeats; answer 4, or ans null on entry, moves to the next wrong symbol.
			if(ans.getValue() != null && !StringSupport.equals(ans.getValue(), "4"))
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(sym,wrong.getValue(),ch);
			}
			else if(incorrect.getValue().size() != 0)
			{
				wrong.setValue(incorrect.getValue().pop());
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(sym,wrong.getValue(),ch);
			}
			else
			{
				// A null ans makes the state 4 block skip rule checking and go straight to the
				// missed symbols.
				state.setValue(4);
				ans.setValue(null);
			}

		}

		if(state.getValue() == 4)
		{

			String ruleno = null;

			if(ans.getValue() != null)
			{
				// For FIRST, a symbol not starting with an uppercase letter gets rule 1. A
				// nonterminal gets rule 2 if one of its productions starts with right, else rule
				// 3. Example: with only E -> T E' and right '(', rule 3 is expected.
				if(ch == 1)
				{
					if(Character.isUpperCase(sym.charAt(0)))
					{
						int flag = 0;
						String[][] part = (String[][])htable.get(sym);
						for(int i = 0 ;i < part.length;i++)
						{
							if(StringSupport.equals(right.getValue(), part[i][0]))
							{
								flag = 1;
								break;
							}
						}
						if(flag == 1)
						{
							ruleno = "2";
						}
						else
						{
							ruleno = "3";
						}
					}
					else
					{
						ruleno = "1";
					}
				}
				else if(ch == 2)
				{	
					// Rule 1 covers only $ in FOLLOW of the start symbol. Otherwise it is rule 2
					// if, in any production, sym is followed by right or by a nonterminal whose
					// FIRST holds right, past nonterminals that can vanish. Anything else is rule 3.
					if(!(StringSupport.equals(right.getValue(), "$") && StringSupport.equals(sym,startsym)))
					{

						int flag = 0;

						for (Object ehtable : htable.entrySet()) {
							Map.Entry  en = (Map.Entry)ehtable;		
							String[][] part = (String[][])htable.get(en.getKey());
							for(String[] i : part)
							{
								int next = -1;
								// next marks a position reached by skipping a nullable
								// nonterminal. Example: A -> B C d, sym B, FIRST(C) = {c,
								// epsilon}, right d. At j=0, C lacks d but holds epsilon, so
								// next=1; at j=1, d matches, giving rule 2.
								for(int j = 0 ; j < i.length;j++)
								{
									if((StringSupport.equals(i[j], sym) || j == next) && j+1 != i.length)
									{
										if(!Character.isUpperCase(i[j+1].charAt(0)))
										{
											if(StringSupport.equals(right.getValue(),i[j+1]))
											{
												flag = 1;
												// This break only leaves the symbol loop; the flag
												// checks below end the outer loops.
												break;
											}
										}
										else if(((HashSet<String>)first.get(i[j+1])).contains(right.getValue()))
										{
											flag = 1;
											break;
										}
										else if(((HashSet<String>)first.get(i[j+1])).contains("epsilon"))
										{
											next = j + 1;
										}
									}
								}
								if(flag == 1)
								{
									break;
								}
							}
							if(flag == 1)
							{
								break;
							}
						}
						if(flag == 1)
						{
							ruleno = "2";
						}
						else 
						{
							ruleno = "3";
						}
					}
					else 
					{
						ruleno = "1";
					}


				}

			}
			// A wrong rule number repeats the hint. Otherwise the next missed symbol is taken, or
			// the main question is asked again once none remain.
			if(ans.getValue() != null && !StringSupport.equals(ans.getValue(), ruleno))
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(sym,right.getValue(),ch);
			}
			else if(correct.getValue().size() == 0)
			{
				state.setValue(1);
				ans.setValue(null);
				System.out.println("==============================Repeated Problem=================================\n");
				ques = question1(sym,terminals,ch);
			}
			else
			{
				// The state 3 block runs in this same call; ans is null or a rule number, never
				// Yes, so it asks question3 about this symbol.
				right.setValue(correct.getValue().pop());
				state.setValue(3);
			}	
		}
		if(state.getValue() == 3)
		{
			// Yes leads to the rule hint in state 4; any other answer, including null on arrival,
			// repeats the yes/no question.
			if(StringSupport.equals(ans.getValue(), "Yes") || StringSupport.equals(ans.getValue(), "yes"))
			{
				state.setValue(4);
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(sym,right.getValue(),ch);
			}
			else
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques = question3(sym,right.getValue(),ch);
			}
		}

	}
	public QuestionFormat question(Hashtable htable, Hashtable first,Hashtable follow ,RefSupport<Stack<String>> nonterminals, HashSet<String> terminals,RefSupport<Integer> state, RefSupport<String> sym, RefSupport<String> ans, RefSupport<Stack<String>> incorrect, RefSupport<Stack<String>> correct, RefSupport<String> wrong, RefSupport<String> right ,int ch,String startsym) throws Exception
	{


		if(state.getValue() == 1)
		{
			HashSet<String> tempinitfSet = new HashSet<String>();
			if(ch == 1)
			{
				tempinitfSet = ((HashSet<String>)first.get(sym.getValue()));
			}
			else if(ch == 2)
			{
				tempinitfSet = ((HashSet<String>)follow.get(sym.getValue()));
			}
			// The copy keeps the removals below from changing the set stored in first or follow.
			HashSet<String> initfSet = new HashSet<String>();
			for(Object f : tempinitfSet)
			{
				String strfst = (String)f;
				initfSet.add(strfst);
			}
			if(ans.getValue() != null)
			{
				// Example: FIRST = {a, b} and answer 'a c' push c to incorrect, then b, left in
				// the copy, to correct. A repeated correct token counts as wrong the second time,
				// because the first occurrence already removed it.
				String[] ansarray = ans.getValue().trim().split(" ");
				for(int i=0;i<ansarray.length;i++)
				{
					if(!initfSet.contains(ansarray[i]))
					{
						incorrect.getValue().push(ansarray[i]);
					}
					initfSet.remove(ansarray[i]);
				}

				for(Object s : initfSet)
				{
					correct.getValue().push((String)s);
				}

				// A fully right answer stays in state 1 and moves sym to the next nonterminal, or
				// keeps it when none are left.
				if(incorrect.getValue().size() != 0 || correct.getValue().size() != 0 )
				{
					state.setValue(2);
					ans.setValue(null);

				}
				else
				{
					if(nonterminals.getValue().size() != 0 )
					{
						sym.setValue(nonterminals.getValue().pop());
					}

				}
			}

		}

		// Values go into fresh holders and are copied back after ques_Gen, so the caller sees its
		// changes; sym is passed by value and never updated there.
		RefSupport<Stack<String>> refnonterminals = new RefSupport<Stack<String>>(nonterminals.getValue());
		RefSupport<Integer> refstate = new RefSupport<Integer>(state.getValue());
		RefSupport<String> refans = new RefSupport<String>(ans.getValue());
		RefSupport<Stack<String>> refcorrect = new RefSupport<Stack<String>>(correct.getValue());
		RefSupport<Stack<String>> refincorrect = new RefSupport<Stack<String>>(incorrect.getValue());
		RefSupport<String> refwrong = new RefSupport<String>(wrong.getValue());
		RefSupport<String> refright = new RefSupport<String>(right.getValue());

		ques_Gen(htable,first,refnonterminals,terminals,refstate,sym.getValue(),refans,refcorrect,refincorrect,refwrong,refright,ch,startsym);

		nonterminals.setValue(refnonterminals.getValue());
		state.setValue(refstate.getValue());
		ans.setValue(refans.getValue());
		correct.setValue(refcorrect.getValue());
		incorrect.setValue(refincorrect.getValue());
		wrong.setValue(refwrong.getValue());
		right.setValue(refright.getValue());
		return ques;
	}
}
