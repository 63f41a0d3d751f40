/*
 * Parses an item string of space-separated symbols, recording the dot's token index and the symbol
 * after it, or null when the dot is last.
 */
package otsc.slr;

import CynoTro.System.StringSupport;

public class SlrItem{
	public String itemstr;
	public int position;
	public String nextelement;
	
	public SlrItem(){}
	
	public SlrItem(String _itemstr) throws Exception{
		itemstr=_itemstr;
		
		String[] tokens = itemstr.trim().split(" "); 
		
		for(int i=0; i< tokens.length; i++){
			if(StringSupport.equals(tokens[i],"."))
			{
				position=i;
				if(i+1!=tokens.length) 
					nextelement=tokens[i+1];
				break;
			}	
		}
		
	}
}
