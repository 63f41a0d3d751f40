/*
 * Runs a table-driven LR parse over an input token array and records each configuration as a move.
 * calMoves seeds the stack with state 0 and hands over to r_LRPARSING. Each call of r_LRPARSING
 * performs one shift or reduce, appends a snapshot of the stack and the remaining input, and calls
 * itself again until an error, an accept or an unknown token stops it. On those paths temp
 * receives "acc" or "ERROR", except when an unknown token stops the parse.
 */
package otsc.lrpp;

import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

public class LRParsing {

/**
 * Each move is an array holding the stack entries from bottom to top, with the remaining input
 * joined by spaces as its last element.
 */
public ArrayList moves=new ArrayList();
public String temp;
/**
 * The states on top at each epsilon reduction since the last shift or other reduction.
 */
HashSet<String> epsilontops=new HashSet<String>();



public void calMoves(String startsym,String[] input,Hashtable slrtable,String[] grammararr,Hashtable symbols) throws Exception
{
	Stack<String> s= new Stack<String>();
	s.push("0");
	String[] st=new String[s.size()];
	st=s.toArray(st);
	String[] newst=new String[st.length+1];
	String str=StringSupport.join(input," ");
	int i=0;
	for( i=0;i<st.length;i++)
	{
		newst[i]=st[i];
	}
	newst[i]=str;
	moves.add(newst);		
	r_LRPARSING(input, slrtable,s,0,grammararr,symbols);
	
}

/**
 * Returns inp_index on accept and input.length on every other stop.
 */
public int r_LRPARSING(String[] input,Hashtable lrtable,Stack<String> s,int inp_index,String[] grammar,Hashtable symbols) throws Exception
{
	String term="";
	// Past the end of the input the term is the empty string.
	if( inp_index<input.length)
	{term=input[inp_index];}
	String top=s.peek();
	if(top.equals("ERROR"))
	{
		temp="ERROR";
		return input.length;
	}
	int count=0;
	l1:
	for (Object element : symbols.entrySet()) {
		Map.Entry sym=(Map.Entry)element;
		count++;
		
		if(StringSupport.equals(term,(String)sym.getKey()))
		{
		for (Object element2 : lrtable.entrySet()) {
			Map.Entry cell=(Map.Entry)element2;
			if(top.equals("acc"))
			{
				temp="ERROR";
				return input.length;
			}

			if(StringSupport.equals(top,(String)cell.getKey()))
			{
				String[][] rules=(String[][])cell.getValue();
				String[] derivation=rules[(int)sym.getValue()];
				String[] array=derivation[0].split(" ");
				if(StringSupport.equals(array[0] ,"ERROR"))
				{
					temp="ERROR";
					return input.length;
				}
				else if(StringSupport.equals(array[0] ,"acc"))
				{
					temp="acc";
					return inp_index;
				}
				else if(StringSupport.equals(array[0] , "s"))
				{
					// A shift pushes the token and then the target state, so the stack alternates
					// symbol and state with a state on top.
					s.push(term);
					s.push(array[1]);
					inp_index++;
					epsilontops.clear();
				}
				else if(StringSupport.equals(array[0] , "r"))
				{
					int gindex=Integer.valueOf(array[1]);
					String[] gram=grammar[gindex].split(" ");
					String newtop=null;
					// An epsilon reduction pops nothing, and the state under the new non-terminal
					// is the current top.
					if(StringSupport.equals(gram[1] , "epsilon"))
					{
						 newtop=s.peek();
						 epsilontops.add(newtop);
						 s.push(gram[0]);
					}
					else
					{
						epsilontops.clear();
						String stack_s="";
						Stack<String> poppedstk=new Stack<String>();
						// Pops twice the length of the right side, and every second pop is a
						// grammar symbol. For E -> E + T on stack 0 E 1 + 6 T 9, the symbols come
						// out as T, +, E, are reversed into E+T and match, leaving state 0 below
						// for the GOTO.
						if(2*(gram.length-1) <= s.size())
						{
						for(int j=0;j<2*(gram.length-1);j++)
						{
							String stc_s=s.pop();
							poppedstk.push(stc_s);
							if(j%2 !=0)
							{
								stack_s= stack_s+stc_s+" ";
							}
						}
						 stack_s=stack_s.trim();
						String gramstr="";
						for(int i=1;i<gram.length;i++)
							 {
							gramstr=gramstr+gram[i];
							 }
						String[] stack_s_arr=stack_s.trim().split(" ");
						 stack_s=stack_s_arr[stack_s_arr.length-1];
						for(int i=stack_s_arr.length-2;i>=0;i--)
						{
							stack_s=stack_s+stack_s_arr[i];
						}
						
						if(stack_s.equals(gramstr))
						{
							newtop=s.peek();
							s.push(gram[0]);
						}
						else
						{
							// On a mismatch the popped entries are pushed back in their original
							// order before ERROR, so the snapshot shows the stack as it stood.
							while(!poppedstk.isEmpty())
							{
								s.push(poppedstk.pop().trim());
							}
							s.push("ERROR");
						}
						}
						else
						{
							s.push("ERROR");
						}
					}
					// The GOTO lookup reads the row of the state under the new non-terminal, in
					// the non-terminal's column.
					for (Object element1 : symbols.entrySet()) {
						Map.Entry newsym=(Map.Entry)element1;
						if(StringSupport.equals((String)newsym.getKey(),s.peek()))
						{
							for (Object element0 : lrtable.entrySet()) {
								Map.Entry newcell=(Map.Entry)element0;
								
								if(StringSupport.equals(newtop,(String)newcell.getKey()))
								{
									
									String[][] newrules=(String[][])newcell.getValue();
									String[] newderivation=newrules[(int)newsym.getValue()];
									
									// The GOTO cell must hold a state of the table; anything else
									// there, a shift or reduce entry too, is treated as an error,
									// and so is a state that epsilon reductions alone bring back
									// on top, since they would repeat forever.
									if(!lrtable.containsKey(newderivation[0]) || epsilontops.contains(newderivation[0]))
									{
										s.push("ERROR");
									}
									else
									{
									s.push(newderivation[0]);
									}
									break l1;
								}
							}
						}
					}
				}
				else
				{
					s.push("ERROR");
				}
				break;
			}
		}
		break;
		}
		else
		{
			if(count==symbols.size())
				return input.length;
		}
	}
	// A snapshot of the stack from bottom to top plus the unread tokens, for example 0, E, 1 with
	// "+ id $".
	String[] st=new String[s.size()];
	st=s.toArray(st);
	String[] newst=new String[st.length+1];
	String[] inparr=new String[input.length-inp_index];
	int j=0;
	for(int i=inp_index;i<input.length;i++)
	{
		inparr[j]=input[i];
		j++;
	}
	String newinparr=StringSupport.join(inparr," ");
	int i=0;
	for( i=0;i<st.length;i++)
	{		newst[i]=st[i];	}
	newst[i]=newinparr;
	moves.add(newst);
	// Each move adds one level of recursion, so the call depth grows with the length of the parse.
	return r_LRPARSING(input, lrtable,s,inp_index,grammar,symbols);
		
}
}
