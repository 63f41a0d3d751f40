/*
 * Computes GOTO(I, X) for CLR item sets: every item whose next symbol is X has its dot moved past
 * X, keeps its lookaheads, and the resulting kernel is expanded into a closure.
 */
package otsc.clr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;

public class CLRGoto{
	
	
	public ClrClosure GOTO(Hashtable htable,HashSet<ClrItem> I,String X,Hashtable first) throws Exception
	{
		
		
		HashSet<ClrItem> temp=new HashSet<ClrItem>();
		
		for(Object itemObject:I)
		{
			ClrItem item=(ClrItem) itemObject;
			if(StringSupport.equals(item.nextelement,X))
			{
				// Position indexes the dot, so "S . C C" at position 1 on C becomes "S C . C".
				String[] str = item.itemstr.split(" ");
	            str[item.position] = item.nextelement;
	            str[item.position+1] = ".";
	            String newstr = StringSupport.join(str , " ");
	                 
	            ClrItem newitem=new ClrItem(newstr,item.inpsym,null,htable,first,0);
	            
	            temp.add(newitem);
			}
			
		}
		
		ClrClosure closure=new ClrClosure(htable,temp,first);
		
		return closure;
		
	}

}
