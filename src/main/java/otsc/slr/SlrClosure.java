/*
 * Builds the closure of a kernel item set: SUBCLOSURE adds one round of items for the nonterminals
 * right after the dot, and CLOSURE repeats it until no new item string appears. Items are matched
 * by itemstr because SlrItem does not override equals.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;

public class SlrClosure{
	void SUBCLOSURE(Hashtable htable,RefSupport<HashSet<SlrItem>> itemset) throws Exception
	{
		HashSet<SlrItem> newitemset = new HashSet<SlrItem>();
		for(SlrItem item:itemset.getValue())
		{	
			if(item.position!=item.itemstr.length()-1)
			{
				// An uppercase first letter marks a nonterminal; htable must hold its productions,
				// and "epsilon" yields the item "A .".
				if(item.nextelement!=null && Character.isUpperCase(item.nextelement.charAt(0)))
				{
					String[][] prod =((String[][])htable.get(item.nextelement));
					
					for(String[] element : prod)
					{	
						String itemStr;
						if(!StringSupport.equals(element[0],"epsilon"))
							itemStr = String.join("",item.nextelement," ","." ," ",StringSupport.join(element, " "));
						else
							itemStr = String.join("",item.nextelement," ",".");
						
						SlrItem newitem = new SlrItem(itemStr);
					
						newitemset.add(newitem);
					}
				}
			}
		}
		
		for(SlrItem newitem:newitemset)
		{
			Integer flag=0;
			// Checking against the growing itemset also drops duplicates within newitemset.
			for(SlrItem item:itemset.getValue())
			{
				if(StringSupport.equals(item.itemstr,newitem.itemstr))
				{
					flag=1;
					break;
				}
			}
			if(flag==0)
				itemset.getValue().add(newitem);
		}	
	}
	
	/**
	 * Instance field, so it persists across CLOSURE calls on one object.
	 */
	HashSet<SlrItem> cloneitemset = new HashSet<SlrItem>();
	
	public void CLOSURE(Hashtable htable,RefSupport<HashSet<SlrItem>> itemset) throws Exception
	{
		// Stops once a round adds nothing: a kernel of 1 item gaining 2 gives 1 against 3, then 3
		// against 3 ends it.
		if(cloneitemset.size() == itemset.getValue().size())
		{
			return;
		}
		else
		{
			for(SlrItem item:itemset.getValue())
			{
				Integer flag = 0;
				for(SlrItem cloneitem:cloneitemset)
				{
					if(StringSupport.equals(item.itemstr,cloneitem.itemstr))
					{
						flag = 1;
						break;
					}
				}
				
				if(flag == 0)
				{
					cloneitemset.add(item);
				}
				
			}

			RefSupport<HashSet<SlrItem>> _itemset = new RefSupport<HashSet<SlrItem>>(itemset.getValue());
			SUBCLOSURE(htable,_itemset);
			itemset.setValue(_itemset.getValue());
			
			
			RefSupport<HashSet<SlrItem>> _itemset2 = new RefSupport<HashSet<SlrItem>>(itemset.getValue());
			CLOSURE(htable,_itemset2);
			itemset.setValue(_itemset2.getValue());
		}
		
	}
	
	public HashSet<SlrItem> itemset = new HashSet<SlrItem>();
	
	public HashSet<SlrItem> itemsetbygoto = new HashSet<SlrItem>();
	
	public SlrClosure(){}
	
	public SlrClosure(Hashtable htable,HashSet<SlrItem> goto_) throws Exception
	{
			itemsetbygoto=goto_;
			
			// Copying the kernel keeps closure additions out of goto_.
			for(SlrItem slrItem : goto_){
				this.itemset.add(slrItem);
			}
			
			RefSupport<HashSet<SlrItem>> itemset2 = new RefSupport<HashSet<SlrItem>>(itemset);
			CLOSURE(htable,itemset2);
			itemset = itemset2.getValue();
	}
	
}
