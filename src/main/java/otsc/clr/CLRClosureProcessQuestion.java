/*
 * Runs a step-by-step quiz on building a CLR CLOSURE(I). ClrClosureQuestion grades the last
 * answer, then CLRClosureQues_Gen moves a numeric state and builds the next question: state 1 asks
 * for the whole closure, state 2 asks which rule justifies each wrongly chosen item, state 3 asks
 * whether a missed item belongs, and state 4 asks the rule for that missed item. The caller keeps
 * all state in RefSupport holders and two stacks, filled in state 1 and popped later, and must
 * pass back what the previous call left.
 */
package otsc.clr;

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

public class CLRClosureProcessQuestion {
	
	/**
	 * Last question built; ClrClosureQuestion returns it, so a state value outside 1 to 4 builds
	 * nothing and returns the previous question again.
	 */
	QuestionFormat ques=new QuestionFormat();
	
	/**
	 * Question1:If I is the set of items Closure={.......}, then which items will be contained in Closure(I)?
	 * Options:[all items in closure]
	 */
	QuestionFormat question1(HashSet<ClrItem> displayitemset,ClrClosure clrclosure) throws Exception
	{
		QuestionFormat ques1=new QuestionFormat();
		
		int i=0;
		String temp="{";
		
		for(ClrItem clritem: clrclosure.itemsetbygoto)
		{
			String[] itemarr=clritem.itemstr.trim().split(" ");
			if(i!=0)
				temp=temp+",";
			
			temp=temp+" ["+(itemarr[0]).trim()+" -> ";
			
			for(int j=1; j<itemarr.length;j++)
	        	{
				temp=temp+itemarr[j].trim();
				
	        	}
			
			String lookahead=clritem.inpsym.replace(" ", " | ");
			
			temp=temp+", "+lookahead;
			
			temp=temp+"]";
			i++;
		}
		temp=temp+" }";
		
		ques1.setQcontent("If I is the set of items "+temp+", then which items will be contained in CLOSURE(I) ?"); 
		
		ArrayList<String> options=new ArrayList<String>();
		
		// Each option is written as "S -> . C C , $", the same layout ClrClosureQuestion splits
		// back into itemstr and lookaheads when grading.
		for(ClrItem clritem: displayitemset)
		{
			String[] itemarr=clritem.itemstr.trim().split(" ");
			String newtemp=(itemarr[0]).trim()+" -> ";
			
			for(int k=1; k<itemarr.length;k++)
	        	{
				newtemp=newtemp+(itemarr[k]).trim()+" ";
				
	        	}
			
			String lookahead=clritem.inpsym.replace(" ", " | ");
			newtemp=newtemp+", "+lookahead;
			
			options.add(newtemp.trim());
		}
		ques1.setOptions(options);
		return ques1;
		
	}
	
	/**
	 * Question2:By which of the following rule, do you think [B -> .gamma, b] should be contained in Closure?
	 * Options:[All Rules]
	 * @throws Exception 
	 */
	QuestionFormat question2(ClrItem clritem,ClrClosure clrclosure) throws Exception
	{
		QuestionFormat ques2=new QuestionFormat();
		
		String[] itemarr=clritem.itemstr.trim().split(" ");
		
		// An empty left side leaves out the arrow, so the bracket starts straight with the
		// right-hand symbols.
		String temp="["+itemarr[0];
        
        if(!(itemarr[0]).isEmpty())
           {
        	temp=temp+" -> ";
           }
        
        for(int i=1; i<itemarr.length;i++)
        	{
        	temp=temp+itemarr[i];
            }
            		
        String lookahead=clritem.inpsym.replace(" ", " | ");
		temp=temp+", "+lookahead;
		temp=temp+"]";
		
		/**
		 * P a r t   t o   d i s p l a y   t h e   I s e t
		 * 
		 */
		int i=0;
		String temp1="{";
		
		for(ClrItem clritem1: clrclosure.itemsetbygoto)
		{
			String[] itemarr1=clritem1.itemstr.trim().split(" ");
			if(i!=0)
				temp1=temp1+",";
			
			temp1=temp1+" ["+(itemarr1[0]).trim()+" -> ";
			
			for(int j=1; j<itemarr1.length;j++)
	        	{
				temp1=temp1+itemarr1[j].trim();
				
	        	}
			
			String lookahead1=clritem1.inpsym.replace(" ", " | ");
			
			temp1=temp1+", "+lookahead1;
			
			temp1=temp1+"]";
			i++;
		}
		temp1=temp1+" }";
		
		// Rules 1 to 3 match the options "1", "2" and "3": state 2 expects "3" for a wrongly
		// chosen item, and state 4 expects "1" or "2" for a missed one.
		String ques_subpart="\n\n1. Every item in I is in CLOSURE(I).\n\n2. If [A -> alpha . B beta, a] is in CLOSURE(I) and B -> gaama is a production, then add the item "
				+ "[B -> . gaama, b] to I (where b is first(beta a)), if it is not already there.\n\n3. No valid rule.";
		
		ques2.setQcontent("By which of the following rule, do you think "+temp+" should be contained in CLOSURE(I), where I is "+temp1+" ?  "+ques_subpart);
		ques2.setOptions(Arrays.asList("1","2","3"));
		return ques2;
	}
	
	/**
	 * Question3:Should [B -> .gamma, b] be contained in Closure(I)?
	 * Options:Yes/No
	 * @throws Exception 
	 */
	QuestionFormat question3(ClrItem correctitem,ClrClosure clrclosure) throws Exception
	{
		QuestionFormat ques3=new QuestionFormat();
		
		String[] itemarr=correctitem.itemstr.trim().split(" ");
		
		String temp="["+(itemarr[0]);
		// Unlike question2, the arrow is always written, even after an empty left side.
		temp=temp+" -> ";
        
        
        for(int i=1; i<itemarr.length;i++)
        	{
        	temp=temp+itemarr[i];
            }
        
        String lookahead=correctitem.inpsym.replace(" ", " | ");
		temp=temp+", "+lookahead;
		temp=temp+"]";
		
		/**
		 * P a r t   t o   d i s p l a y   t h e   I s e t
		 * 
		 */
		int i=0;
		String temp1="{";
		
		for(ClrItem clritem: clrclosure.itemsetbygoto)
		{
			String[] itemarr1=clritem.itemstr.trim().split(" ");
			if(i!=0)
				temp1=temp1+",";
			
			temp1=temp1+" ["+(itemarr1[0]).trim()+" -> ";
			
			for(int j=1; j<itemarr1.length;j++)
	        	{
				temp1=temp1+itemarr1[j].trim();
				
	        	}
			String lookahead1=clritem.inpsym.replace(" ", " | ");
			temp1=temp1+", "+lookahead1;
			temp1=temp1+"]";
			i++;
		}
		temp1=temp1+" }";
		
		ques3.setQcontent("Should "+temp+" be contained in CLOSURE(I), where I is "+temp1+" ?");
		ques3.setOptions(Arrays.asList("Yes","No"));
		return ques3;
	}
	
	public void CLRClosureQues_Gen(HashSet<ClrItem> displayitemset,ClrClosure clrclosure,RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<ClrItem>> incorrect,RefSupport<Stack<ClrItem>> correct,RefSupport<ClrItem> wrong,RefSupport<ClrItem> right,RefSupport<String> warningFlag) throws Exception
	{
		// The later if blocks test the state this call may have just changed, so one call can go
		// from 2 to 4 to 3 before a question is kept.
		if(state.getValue()==1)
				ques=question1(displayitemset,clrclosure);
			
		else if(state.getValue()==2)
		{
			// Any answer other than "3" is a wrong rule for an item that does not belong, so the
			// same item is asked again with a warning; a null answer, as left on entering state 2,
			// moves to the next wrong item.
			if(ans.getValue()!=null && !(StringSupport.equals(ans.getValue().trim(), "3")))
			{	warningFlag.setValue("1");
				ques=question2(wrong.getValue(),clrclosure);
			}
			else 
			{
				warningFlag.setValue("0");
				if(incorrect.getValue().size()!=0)
				{
					wrong.setValue(incorrect.getValue().pop());
					ques=question2(wrong.getValue(),clrclosure);
				}
				
				else
				{state.setValue(4);
				 ans.setValue(null);
				}
			}
		}
		
		if(state.getValue()==4)
		{
			String ruleno = null;
			
			if(ans.getValue()!=null)
				{
				boolean isSubset=false;
				
				for(ClrItem subItem:clrclosure.itemsetbygoto)
				{
					if(EqualsBuilder.reflectionEquals(subItem, right.getValue()))
					{
						
						isSubset=true;
						break;
					}
				}
				
				if(isSubset)
				    ruleno="1";
				else
					ruleno="2";
				}
						
			
			// A null answer skips grading, as ruleno stays null.
			if(ans.getValue()!=null && !(StringSupport.equals(ans.getValue().trim(),ruleno)))
			{
				warningFlag.setValue("1");
				
			    ques=question2(right.getValue(),clrclosure);
			}	
			else
			{
				warningFlag.setValue("0");
				if(correct.getValue().size()==0)
				{
					// With every missed item handled, the quiz returns to asking for the closure.
					state.setValue(1);
					ans.setValue(null);
					ques=question1(displayitemset,clrclosure);
				}
				
				else
				{
					right.setValue(correct.getValue().pop());
					// Moving to state 3 with a null answer makes the state 3 block below ask
					// question3 for this item in the same call.
					state.setValue(3);
					ans.setValue(null);
				}
			}
		
		}
		
		if( state.getValue()==3)
		{	
			
			// Only "Yes" or "yes" advances to the rule question; any other answer re-asks with a
			// warning, and a null answer re-asks without one.
			if(ans.getValue()!=null && (StringSupport.equals(ans.getValue().trim(), "Yes") || StringSupport.equals(ans.getValue().trim(), "yes")) )
			{
				warningFlag.setValue("0");
				state.setValue(4);
				ques=question2(right.getValue(),clrclosure);
			}	
			
			else
			{
				if(ans.getValue()!=null)
					warningFlag.setValue("1");
				else
					warningFlag.setValue("0");
				
				ques=question3(right.getValue(),clrclosure);
			}
		}
		
   }
		
      
	/**
	 * Evaluates the answer for the current state and returns the next question.
	 * @throws Exception 
	 */
	public QuestionFormat ClrClosureQuestion(HashSet<ClrItem> displayitemset,RefSupport<Stack<ClrClosure>> itemsetstk,RefSupport<ClrClosure> clrclosure,RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<ClrItem>> incorrect,RefSupport<Stack<ClrItem>> correct,RefSupport<ClrItem> wrong,RefSupport<ClrItem> right,Hashtable htable,Hashtable first,RefSupport<String> warningFlag) throws Exception
	{
		if( state.getValue()==1)
		{
			ClrItem inititem;
			// Starts as a copy of the closure items; each matched item is removed, so what is left
			// are the items the answer missed, which become the correct stack.
			HashSet<ClrItem> initfSet=new HashSet<ClrItem>();
	
			for(ClrItem clrItem:clrclosure.getValue().itemset)
			 {
				initfSet.add(clrItem);
			 }
			
			if(ans.getValue()!=null)
			  {
				// Items are separated by two spaces, each as "lhs -> rhs , la | la". "S -> . C C ,
				// $" becomes itemstr "S . C C" with lookahead "$". An entry without ", " has no
				// lookaheads, so it matches no item.
				String[] ansarray=ans.getValue().trim().split("  ");
				
	           for(int i=0;i<ansarray.length;i++)
	            {
			    String[] ansarr=ansarray[i].trim().split(", ");
			    String temp=StringUtils.remove(ansarr[0], "-> ").trim();
			    String lookahead=ansarr.length>1 ? ansarr[1].replaceAll(" \\| ", " ") : "";
				inititem=new ClrItem(temp,lookahead,null,htable,first,1);
				
				int flag=0;
				
				for(ClrItem clrItem:clrclosure.getValue().itemset)
				 {
					// A chosen item matches when itemstr and the lookaheads are equal to the closure
					// item's. A repeated choice still matches but removes nothing more.
					if(StringSupport.equals(inititem.itemstr, clrItem.itemstr) && inititem.inpsymset.equals(clrItem.inpsymset))
					 {
						flag=1;
						initfSet.remove(clrItem);
						break; 
					 }
				 }
				
				
				// A chosen item found in no closure item goes on incorrect, to be asked about in
				// state 2.
				if(flag==0)
					incorrect.getValue().push(inititem);
				}
				
			  for(Object initObject:initfSet)
			    {
				ClrItem s=(ClrItem) initObject;
				correct.getValue().push(s);
			    }
				
				
			
				// Any error starts state 2 with no answer; with none, the next closure is taken
				// from itemsetstk and state stays 1, so question1 is asked for it, or for the same
				// closure again when the stack is empty.
				if(incorrect.getValue().size()!=0 || correct.getValue().size()!=0)
				{
					state.setValue(2);
					ans.setValue(null);
					
				}
				
				else
				{  if(!itemsetstk.getValue().isEmpty())
				    {
					clrclosure.setValue(itemsetstk.getValue().pop());
					
					
				     }
				}
			    }
		  }
		
		// Fresh holders wrap the current values; the stacks inside are the same objects, so pops
		// in CLRClosureQues_Gen reach the caller's stacks, and the other results are copied back
		// after the call.
		RefSupport<Integer> ref_state = new RefSupport<Integer>(state.getValue());
		RefSupport<String> ref_ans = new RefSupport<String>(ans.getValue());
		RefSupport<Stack<ClrItem>> ref_incorrect = new RefSupport<Stack<ClrItem>>(incorrect.getValue());
		RefSupport<Stack<ClrItem>> ref_correct = new RefSupport<Stack<ClrItem>>(correct.getValue());
		RefSupport<ClrItem> ref_wrong = new RefSupport<ClrItem>(wrong.getValue());
		RefSupport<ClrItem> ref_right = new RefSupport<ClrItem>(right.getValue());
		RefSupport<String> refwarningFlag = new RefSupport<String>(warningFlag.getValue());
		
		CLRClosureQues_Gen(displayitemset,clrclosure.getValue(),ref_state,ref_ans,ref_incorrect,ref_correct,ref_wrong,ref_right,refwarningFlag);
		
		state.setValue(ref_state.getValue());
		ans.setValue(ref_ans.getValue());
		incorrect.setValue(ref_incorrect.getValue());
		correct.setValue(ref_correct.getValue());
		wrong.setValue(ref_wrong.getValue());
		right.setValue(ref_right.getValue());
		warningFlag.setValue(refwarningFlag.getValue());
		
		return this.ques;
		
		
	}
	
}
