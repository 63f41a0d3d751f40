/*
 * Runs a step-by-step quiz on the canonical collection of SLR item sets: each call takes the
 * learner's answer and the current state, updates the stacks and itemsets held in RefSupport
 * wrappers, and yields the next question. SLRCanSetQuestion grades a whole entered collection in
 * state 1, then hands a copy of the itemset table to SLRCanSetQues_Gen, which checks states 2, 4
 * and 3 in that order within one call. The result passes back through the ques field. The caller
 * must pass the same RefSupport objects on each call so progress carries over.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class SLRCanSetProcessQuestion
{
	/**
	 * Shared between the two stepping methods: SLRCanSetQues_Gen assigns it and SLRCanSetQuestion
	 * returns it, so one instance holds one quiz's latest question.
	 */
	QuestionFormat ques=new QuestionFormat();
	private QuestionFormat question1()
	{
		QuestionFormat ques1=new QuestionFormat();
		ques1.setQcontent("Complete the canonical collection of sets of items for above grammar.");

		return ques1;
		
	}
	
	/**
	 * Lists the given itemset, then every cantable entry as "I<key>:". Each item shows its head, "
	 * -> ", then the remaining tokens joined without spaces; itemstr "E E + . T" shows as "E ->
	 * E+.T". Order follows HashSet and Hashtable iteration, not state number.
	 */
	private QuestionFormat question2(Hashtable cantable,Hashtable symbols,HashSet<SlrItem> value) throws Exception{
		
		QuestionFormat ques2=new QuestionFormat();
		String temp="I: ";
		for(Object obj: value)
		{
			SlrItem slrvalue= (SlrItem)obj;
			String[] str=StringSupport.Trim(slrvalue.itemstr).split(" ");
			temp=temp+" "+str[0]+" -> ";
			for(int i=1;i<str.length;i++)
				temp=temp+str[i];
			temp=temp+"  ";
				
		}
		

		temp=temp+"Following are some itemsets and symbols in the grammar.";

		int j=0;
		for (Object entryObj : cantable.entrySet())
		{
			Map.Entry entry = (Map.Entry)entryObj;

			SlrClosure set = (SlrClosure)entry.getValue();
			temp=temp+"  ";
			temp=temp+"I"+entry.getKey()+":";
			j++;
			HashSet<SlrItem> newset = set.itemset;

			temp=temp+"  ";

			for (Object itemObj:newset)
			{

				SlrItem item = (SlrItem)itemObj;

				String[] str=StringSupport.Trim(item.itemstr).split(" ");

				temp=temp+" "+str[0]+" -> ";
				for(int i=1;i<str.length;i++)
					temp=temp+str[i];
				temp=temp+"  ";
			}

		}
		ques2.setQcontent(temp+"By which of the following statements, do you think itemset I should be contained in canonical collection of sets of items ?");
		// Both choices sit in one list element; replies are read back as "1" or "2 state symbol".
		ques2.setOptions(Arrays.asList("1. No valid GOTO  2. GOTO(I_, _)"));
		return ques2;
	}
	
	
private QuestionFormat question3(SlrClosure value)
	{
		QuestionFormat ques3=new QuestionFormat();
		String temp="I: ";

		for (Object obj:value.itemset)
			{

				SlrItem slrvalue = (SlrItem)obj;

				String[] str=StringSupport.Trim(slrvalue.itemstr).split(" ");

				temp=temp+" "+str[0]+" -> ";
				for(int i=1;i<str.length;i++)
					temp=temp+str[i];
				temp=temp+"  ";

			}

		

		ques3.setQcontent(temp+"  If this is itemset I, then does I should be contained in canonical collection of sets of items ?");
		ques3.setOptions(Arrays.asList("Yes No"));
		return ques3;
	}

/**
 * Same text as question2 but for an SlrClosure; callers first remove the matching itemset from
 * their cantable copy, so the listing omits it.
 */
private QuestionFormat question4(Hashtable cantable,Hashtable symbols,SlrClosure value){

	QuestionFormat ques2=new QuestionFormat();

	String temp="I: ";

	for (Object obj:value.itemset)
			{

				SlrItem slrvalue = (SlrItem)obj;

				String[] str=StringSupport.Trim(slrvalue.itemstr).split(" ");

				temp=temp+" "+str[0]+" -> ";
				for(int i=1;i<str.length;i++)
					temp=temp+str[i];
				temp=temp+"  ";

			}

		

	

	temp=temp+"Following are some itemsets and symbols in the grammar.";

	int j=0;
	for (Object entryObj : cantable.entrySet())
	{
	
		Map.Entry entry = (Map.Entry)entryObj;

		SlrClosure set = (SlrClosure)entry.getValue();
		temp=temp+"  ";
		temp=temp+"I"+entry.getKey()+":";
		j++;
		HashSet<SlrItem> newset = set.itemset;

		temp=temp+"  ";

		for (Object itemObj:newset)
		{

			SlrItem item = (SlrItem)itemObj;

			String[] str=StringSupport.Trim(item.itemstr).split(" ");

			temp=temp+" "+str[0]+" -> ";
			for(int i=1;i<str.length;i++)
				temp=temp+str[i];
			temp=temp+"  ";
		}

	}
	ques2.setQcontent(temp+"By which of the following statements, do you think itemset I should be contained in canonical collection of sets of items ?");
	ques2.setOptions(Arrays.asList("1. No valid GOTO  2. GOTO(I_, _)"));
	return ques2;
}

/**
 * Advances the quiz by one answer: 1 asks for the collection, 2 walks the entered itemsets not in
 * it, 4 grades the GOTO for the missing itemset in right, and 3 asks whether right belongs. The
 * state checks are sequential ifs, so one call can pass 2, 4, then 3, with ans cleared on the way
 * so each later block sees a fresh start. A move from 3 to 4 waits for the next call.
 */
private void SLRCanSetQues_Gen(Hashtable slrtable,SlrClosure[] cansetarray,Hashtable cantable,Hashtable symbols,String newsym,HashSet<SlrClosure> canonicalset,RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<HashSet<SlrItem>>> incorrect,RefSupport<Stack<SlrClosure>> correct,RefSupport<HashSet<SlrItem>> wrong,RefSupport<SlrClosure> right) throws Exception
{
	if(state.getValue()==1)
	{
		ques=question1();
	}
	else
	{
	// State 2: ask about the entered itemsets that are not in the canonical collection
	if(state.getValue()==2)
	{
		// A null answer means state 2 was just entered, so the first wrong itemset is popped
		// without grading.
		if(ans.getValue()==null)
		{
			if(incorrect.getValue().size()!=0)
			{
				wrong.setValue(incorrect.getValue().pop());
				ques=question2(cantable,symbols,wrong.getValue());
			}
			else
			{
				// Clearing ans lets the state 4 block below, in this same call, treat it as having
				// nothing to grade and move on.
				state.setValue(4);
				ans.setValue(null);
			}
		}
		
		else
		{
			String[] ansarr=ans.getValue().trim().split(" ");
			if(StringSupport.equals(ansarr[0],"1"))
			{
				if(incorrect.getValue().size()!=0)
				{
					wrong.setValue(incorrect.getValue().pop());
					ques=question2(cantable,symbols,wrong.getValue());
				}
				else
				{
					state.setValue(4);
					ans.setValue(null);
				}
			}	
			else
			{
				ques=question2(cantable,symbols,wrong.getValue());
			}
		}
	}
		// State 4: check the GOTO given for the current missing itemset
		if(state.getValue()==4)
		{
			// ansflag 1 means move on: the answer was judged right, or ans is null because there
			// was nothing to grade.
			int ansflag=0;
		
			if(ans.getValue()!=null)
			{
				String[] ansarr=ans.getValue().trim().split(" ");
			// An answer starting with 2 must read "2 state symbol": the GOTO claimed to yield
			// right. 1, no valid GOTO, is right for the start itemset, which no GOTO yields.
			if(StringSupport.equals(ansarr[0],"2")&&ansarr.length>2||StringSupport.equals(ansarr[0],"1"))
			{
				int newflag=0,index;
								
								// Finds right in cansetarray; its index is the target state
								// searched for in slrtable cells below. Two itemsets match when
								// sizes agree and each item of right has a reflectionEquals
								// partner, the matches counted in flag.
								for(index=0;index<cansetarray.length;index++)
								{
									SlrClosure canclosure=cansetarray[index];
									if(right.getValue().itemset.size()==canclosure.itemset.size())
									{
										int[] flag=new int[right.getValue().itemset.size()];
										for(int i=0;i<flag.length;i++)
											flag[i]=0;
										int j=0;
										for(Object newclositem : right.getValue().itemset)
										{
											SlrItem newitem=(SlrItem)newclositem;
									for( Object tempclositem : canclosure.itemset)
									{
										SlrItem tempitem=(SlrItem)tempclositem;
										if( EqualsBuilder.reflectionEquals(tempclositem,newclositem))
										{
											flag[j]=1;
											j++;
											break;
										}

									}
								}
								
								int len=0;	
								
								for(int k=0;k<flag.length;k++)
								{
									len+=flag[k];
								}
								if(len==flag.length)
								{
									newflag=1;
									break;
								}
								}
								}
								if(newflag==1)
									{
									// Find the state and symbol whose entry leads to the itemset
									int indicator=0;
									int j=0;
									String key="";
								// Searches the state the answer names, or every state for answer
								// 1, for a cell that reads "s index" or "index". The row j of that
								// cell is read as the symbol's index.
								for(Object obj : slrtable.entrySet())
								{
									Map.Entry entry=(Map.Entry)obj;
									if(StringSupport.equals(ansarr[0],"1")||StringSupport.equals((String)entry.getKey(),ansarr[1]))
									{
										key=(String)entry.getKey();
										String[][] part=(String[][])entry.getValue();
										for(j=0;j<part.length;j++)
										{
											for(int k=0;k<part[j].length;k++)
											{
												if(StringSupport.equals(part[j][k],("s "+index))||StringSupport.equals(part[j][k],""+index))
												{
													indicator=1;
													break;
												}
											}
											if(indicator==1)
												break;
										}
									}
									if(indicator==1)
										break;
								}
											if(indicator==1)
											{
												// Maps row index j back to its symbol name by
												// searching symbols for that value.
												String symkey="";
												for(Object symobj : symbols.entrySet())
												{
													Map.Entry entry=(Map.Entry)symobj;
													if(((Integer)entry.getValue())==j)
													{
														symkey=(String)entry.getKey();
														break;
														}
												}
										// The named state must reach it on the named symbol.
										if(StringSupport.equals(ansarr[0],"2")&&StringSupport.equals(ansarr[1],key)&&StringSupport.equals(ansarr[2],symkey))
											ansflag=1;
										
									}
									else if(StringSupport.equals(ansarr[0],"1"))
										ansflag=1;
								}
							}
							}
					else
							if(ans.getValue()==null)
									ansflag=1;
						
					// A wrong answer re-asks through question4. key is the last entry visited and
					// is used only when newflag shows the loop broke on a match.
					if(ansflag!=1)
					{
						int newflag=0;
						int key=-1;
						for(Object obj:cantable.entrySet())
						{
							Map.Entry entry=(Map.Entry)obj;
							key=(Integer)entry.getKey();
							SlrClosure part=(SlrClosure)entry.getValue();
							if(right.getValue().itemset.size()==part.itemset.size())
							{
								int[] flag=new int[right.getValue().itemset.size()];
								for(int j=0;j<flag.length;j++)
									flag[j]=0;
								int j=0;
								for(Object newclositem : right.getValue().itemset)
								{
									SlrItem newitem=(SlrItem)newclositem;
									for( Object tempclositem : part.itemset)
									{
										SlrItem tempitem=(SlrItem)tempclositem;
										if( EqualsBuilder.reflectionEquals(tempclositem,newclositem))
										{
											flag[j]=1;
											j++;
											break;
										}

									}
								}
								
								int len=0;	
								
								for(int k=0;k<flag.length;k++)
								{
									len+=flag[k];
								}
							if(len==flag.length)
								{
									newflag=1;
									break;
								}
							}
						}
						if(newflag==1)
						{
							cantable.remove(key);
						}
						ques=question4(cantable,symbols,right.getValue());
					}	
			else
				{
				// Once the missing itemsets run out, the quiz returns to state 1 and asks for the
				// collection again. Otherwise the next one becomes right, and the state 3 block
				// below runs in this same call with the old answer, which asks question3.
				if(correct.getValue().size()==0)
				{
					
					state.setValue(1);
					ans.setValue(null);
				
					ques=question1();
				}
				else
				{
					
					right.setValue(correct.getValue().pop());
					state.setValue(3);
					
				}
			}
				}
		
		// State 3: ask whether the missing itemset belongs to the canonical collection
		if(state.getValue()==3)
		{
			
			// Only Yes or yes advances; any other reply, including null on first arrival, repeats
			// question3.
			if(StringSupport.equals(ans.getValue(),"Yes")||StringSupport.equals(ans.getValue(),"yes"))
			{
				
				// The state 4 block has already been passed in this call, so grading of the GOTO
				// waits for the next call.
				state.setValue(4);	
				int newflag=0;
				int key=-1;
				for(Object obj:cantable.entrySet())
				{
					Map.Entry entry=(Map.Entry)obj;
					key=(Integer)entry.getKey();
					SlrClosure part=(SlrClosure)entry.getValue();
					if(right.getValue().itemset.size()==part.itemset.size())
					{
						int[] flag=new int[right.getValue().itemset.size()];
						for(int j=0;j<flag.length;j++)
							flag[j]=0;
						int j=0;
						for(Object newclositem : right.getValue().itemset)
						{
							SlrItem newitem=(SlrItem)newclositem;
							for( Object tempclositem : part.itemset)
							{
								SlrItem tempitem=(SlrItem)tempclositem;
								if( EqualsBuilder.reflectionEquals(tempclositem,newclositem))
								{
									flag[j]=1;
									j++;
									break;
								}

							}
						}
								
						int len=0;	
								
						for(int k=0;k<flag.length;k++)
						{
							len+=flag[k];
						}
						if(len==flag.length)
						{
							newflag=1;
							break;
						}
					}
				}
				if(newflag==1)
				{
					cantable.remove(key);
				}
				ques=question4(cantable,symbols,right.getValue());
			}	
			else
			{
				ques=question3(right.getValue());
			}
		}			
	}
}

/**
 * Grades a full answer in state 1, then always runs SLRCanSetQues_Gen on a fresh copy of
 * oldcantable. It copies the wrapped values back into the caller's RefSupport objects before
 * returning ques.
 */
public QuestionFormat SLRCanSetQuestion(Hashtable slrtable,SlrClosure[] cansetarray,Hashtable oldcantable,Hashtable symbols,Hashtable htable,String newsym,HashSet<SlrClosure> canonicalset,RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<HashSet<SlrItem>>> incorrect,RefSupport<Stack<SlrClosure>> correct,RefSupport<HashSet<SlrItem>> wrong,RefSupport<SlrClosure> right)throws Exception
{
	// State 1: compare the entered itemsets with the canonical collection
	if(state.getValue()==1)
	{
		// initfSet starts as every canonical itemset, and each entered itemset that matches one
		// removes it. What remains are the itemsets left out, pushed onto correct below.
		HashSet<SlrClosure> initfSet=new HashSet<SlrClosure>();
		for(SlrClosure slrClosure : canonicalset)
		{
			initfSet.add(slrClosure);
		}
		if(ans.getValue()!=null)
		{
			// Itemsets are separated by three spaces and items by two, with "-> " removed. "E -> .
			// T  T -> . id   T -> id ." gives items "E . T" and "T . id", then "T id .".
			String[] ansarray=ans.getValue().trim().split("   ");
			for(int i=0;i<ansarray.length;i++)
			{
				HashSet<SlrItem> initSlrItem=new HashSet<SlrItem>();
				String[] subansarr=ansarray[i].trim().split("  ");
				for(int j=0;j<subansarr.length;j++)
				{
						String temp=StringUtils.remove(subansarr[j],"-> ");
						SlrItem inititem=new SlrItem(temp);
						initSlrItem.add(inititem);
				}
				for(SlrClosure slrClosure : canonicalset)
				{
				if(initSlrItem.size()==slrClosure.itemset.size())
				{
					int[] flag=new int[slrClosure.itemset.size()];
					for(int j=0;j<flag.length;j++)
						flag[j]=0;
					int j=0;
					for(Object initobj : initSlrItem)
					{
						SlrItem inititem=(SlrItem)initobj;
						for( Object slrobj : slrClosure.itemset)
						{
							SlrItem slritem=(SlrItem)slrobj;
							if( EqualsBuilder.reflectionEquals(inititem,slritem))
							{
								flag[j]=1;
								j++;
								break;
							}
						}
					}
					int len=0;
					for(int k=0;k<flag.length;k++)
						len+=flag[k];
					if(len==flag.length)
					{
						initfSet.remove(slrClosure);
						break;
					}
				}
				}
				// A second pass over canonicalset decides membership; an entered itemset with no
				// match is pushed onto incorrect for state 2.
				int indicator=0;
				for(SlrClosure slrClosure : canonicalset)
				{
					if(initSlrItem.size()==slrClosure.itemset.size())
					{
						int[] flag=new int[initSlrItem.size()];
						for(int j=0;j<flag.length;j++)
							flag[j]=0;
						int j=0;
						for(Object initobj : initSlrItem)
						{
							SlrItem inititem=(SlrItem)initobj;
							for( Object slrobj : slrClosure.itemset)
								{
									SlrItem slritem=(SlrItem)slrobj;
									if( EqualsBuilder.reflectionEquals(inititem,slritem))
									{
										flag[j]=1;
										j++;
										break;
									}
								}
						}
						int len=0;
						for(int k=0;k<flag.length;k++)
							len+=flag[k];
						if(len==flag.length)
						{
							indicator=1;
							break;
						}
					}
				}
				if(indicator==0)
					incorrect.getValue().push(initSlrItem);
								
			}
				for(Object initSlrclosure:initfSet)
				{
					SlrClosure s=(SlrClosure)initSlrclosure;
					correct.getValue().push(s);
				}
			
							
			// If both stacks are empty, state stays 1 and SLRCanSetQues_Gen asks question1 again.
			if(incorrect.getValue().size()!=0||correct.getValue().size()!=0)
			{
				state.setValue(2);
				ans.setValue(null);
			}
			}
		}
		// SLRCanSetQues_Gen removes entries from cantable, so it gets a shallow copy and
		// oldcantable keeps every itemset for later calls.
		Hashtable cantable=new Hashtable();
		for( Object obj : oldcantable.entrySet())
		{
			Map.Entry entry=(Map.Entry)obj;
			cantable.put(entry.getKey(),entry.getValue());
			}
		        // Fresh wrappers go in and their values are copied back afterwards, so the
		        // caller's objects hold the final state, answer, stacks and itemsets.
		        RefSupport<Integer> ref_state=new RefSupport<Integer>(state.getValue());
		        RefSupport<String> ref_ans=new RefSupport<String>(ans.getValue());
		        RefSupport<Stack<HashSet<SlrItem>>> ref_incorrect=new RefSupport<Stack<HashSet<SlrItem>>>(incorrect.getValue());
		        RefSupport<Stack<SlrClosure>> ref_correct=new RefSupport<Stack<SlrClosure>>(correct.getValue());
		        RefSupport<HashSet<SlrItem>> ref_wrong=new RefSupport<HashSet<SlrItem>>(wrong.getValue());
		        RefSupport<SlrClosure> ref_right=new RefSupport<SlrClosure>(right.getValue());
			SLRCanSetQues_Gen(slrtable,cansetarray,cantable,symbols,newsym,canonicalset,ref_state,ref_ans,ref_incorrect,ref_correct,ref_wrong,ref_right);
		        state.setValue(ref_state.getValue());
		        ans.setValue(ref_ans.getValue());
		        incorrect.setValue(ref_incorrect.getValue());
		        correct.setValue(ref_correct.getValue());
		        wrong.setValue(ref_wrong.getValue());
		        right.setValue(ref_right.getValue());
		return ques;
	
}
}
