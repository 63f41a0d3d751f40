package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;

public class CLRCanonicalSet {
	
	/**
	 * Turns cantable into an array indexed by state number. Keys must be Integer values 0..size-1
	 * with no gaps, as t hands them out. Any other key throws, either on the cast or on the array
	 * index.
	 */
	ClrClosure[] CANONICALSETARRAY(Hashtable cantable) throws Exception
	{
		ClrClosure[] cansetarray=new ClrClosure[cantable.size()];
		
		for(Object entryObject:cantable.entrySet()){
			java.util.Map.Entry obj=(java.util.Map.Entry) entryObject;
			ClrClosure itemset=(ClrClosure) obj.getValue();
			int i=(int) obj.getKey();
			
			cansetarray[i]=itemset;
			
		}
		
		return cansetarray;
	}
		
	/**
	 * Both fields outlive a call. cantable maps state numbers to closures and t is the next free
	 * number, so a second run on the same instance keeps counting from where the first stopped.
	 */
	Hashtable cantable=new Hashtable();
	int t=0;
	
	/**
	 * One expansion round. For every closure in tempset and every key of symbols it takes GOTO and
	 * files any closure not yet in cantable under a new number. At the end it adds this round's
	 * new closures to tempset in place.
	 */
	void SUBCANONICALSET(Hashtable htable,RefSupport<HashSet<ClrClosure>> tempset,Hashtable symbols,Hashtable first) throws Exception
	{
		HashSet<ClrClosure> newtempset=new HashSet<ClrClosure>();
		for(Object closureObject: tempset.getValue())
		{
			ClrClosure closureset=(ClrClosure) closureObject;
			
			for(Object symbolObject:symbols.entrySet()){
				java.util.Map.Entry sym=(java.util.Map.Entry) symbolObject;
				
				CLRGoto g=new CLRGoto();
				ClrClosure newclosure=g.GOTO(htable, closureset.itemset,(String) sym.getKey(),first);
				
				
				//check in cantable
				if(newclosure.itemset.size()==0)
				{
					
				}
				else
				{
					// An empty GOTO result is never recorded. Two closures count as the same when
					// their sizes match and every new item finds an item with the same itemstr
					// and the same lookaheads.
					int newflag=0;
					
					for(Object oblclosure:cantable.entrySet()){
						java.util.Map.Entry ctab=(java.util.Map.Entry) oblclosure;
						ClrClosure newtempclosure=(ClrClosure) ctab.getValue();
						
						if(newclosure.itemset.size()==newtempclosure.itemset.size())
						{
							// flag[j] is set once per matched item, so len equals flag.length only
							// when every item matched.
							int[] flag=new int[newclosure.itemset.size()];
							int i=0;int j=0;
							for(i=0;i<flag.length;i++)
							{
								flag[i]=0;
							}
							
							//checking each item 
							searchloop:
							for(Object newItemObject:newclosure.itemset)
							{
								ClrItem newitem=(ClrItem) newItemObject;
								
								for(Object tempItemObject:newtempclosure.itemset)
								{
									ClrItem tempitem=(ClrItem) tempItemObject;
									
									if(StringSupport.equals(newitem.itemstr, tempitem.itemstr))
									{
										if(newitem.inpsymset.equals(tempitem.inpsymset))
										{
											flag[j]=1;
											j++;
											continue searchloop;
										}
									}
								}
							}
							int len=0;
							
							for(i=0;i<flag.length;i++)
							{
								len=len+flag[i];
							}
							
							if(len==flag.length)
							{
								newflag=1;
								break;
							}
							
						}
						
					}
					
					// Numbers are handed out in discovery order, which follows HashSet and
					// Hashtable iteration order.
					if(newflag==0)
					{
						cantable.put(t, newclosure);
						t++;
					}
				}
				
				//check in tempset
				if(newclosure.itemset.size()==0)
				{
					
				}
				else
				{
					
					// The same test is run against closures already found this round, so a closure
					// reached by several symbols is added to newtempset once.
					int newflag=0;
					
					for(Object newTempObject:newtempset)
					{
						ClrClosure newtempclosure=(ClrClosure) newTempObject;
						
						if(newclosure.itemset.size()==newtempclosure.itemset.size())
						{
							int[] flag=new int[newclosure.itemset.size()];
							int i=0;int j=0;
							for(i=0;i<flag.length;i++)
							{
								flag[i]=0;
							}
							
							//checking each item 
							searchloop:
							for(Object newitemset:newclosure.itemset)
							{
								ClrItem newitem=(ClrItem) newitemset;
								
								for(Object newtempitemset:newtempclosure.itemset)
								{
									ClrItem tempitem=(ClrItem) newtempitemset;
									
									if(StringSupport.equals(newitem.itemstr, tempitem.itemstr))
									{
										if(newitem.inpsymset.equals(tempitem.inpsymset))
										{
											flag[j]=1;
											j++;
											continue searchloop;
										}
									}
								}
							}
							int len=0;
							
							for(i=0;i<flag.length;i++)
							{
								len=len+flag[i];
							}
							
							if(len==flag.length)
							{
								newflag=1;
								break;
							}
						}
					}
					
					if(newflag==0)
					{
						newtempset.add(newclosure);
					}
					
				}
				
			}
			
		}
		
		// The merge runs after the loops because adding to tempset while iterating it would throw
		// ConcurrentModificationException.
		for(Object newTempObject:newtempset)
		{
			ClrClosure newtempclosure=(ClrClosure) newTempObject;
			int i=0;int j=0;int temp=0;
			for(Object closureObject:tempset.getValue())
			{
				ClrClosure closureset=(ClrClosure) closureObject;
			
				if(closureset.itemset.size()==newtempclosure.itemset.size())
				{
					int[] flag=new int[closureset.itemset.size()];
				
					for(i=0;i<flag.length;i++)
					{
						flag[i]=0;
					}
					j=0;
					
					//checking each item 
					searchloop:
					for(Object closureItemObject:closureset.itemset)
					{
						ClrItem newitem=(ClrItem) closureItemObject;
						
						for(Object tempItemObject:newtempclosure.itemset)
						{
							ClrItem tempitem=(ClrItem) tempItemObject;
							
							if(StringSupport.equals(newitem.itemstr, tempitem.itemstr))
							{
								if(newitem.inpsymset.equals(tempitem.inpsymset))
								{
									flag[j]=1;
									j++;
									continue searchloop;
								}
							}
						}
					}
					int len=0;
					
					for(i=0;i<flag.length;i++)
					{
						len=len+flag[i];
					}
					
					if(len==flag.length)
					{
						temp=1;
								
								break;
					}
				
				}
				
			}
			
			if(temp==0)
				tempset.getValue().add(newtempclosure);
		
		}
		
	
	}
	
	/**
	 * Holds every closure seen so far. Its size against tempset's is the stop test of
	 * r_CANONICALSET, so it must not be reset between rounds of one run; each run starts it empty.
	 */
	HashSet<ClrClosure> clonetempset=new HashSet<ClrClosure>();
	/**
	 * Repeats rounds until one adds nothing. tempset only grows, so when no closure is added the
	 * two sizes are equal and the recursion stops. Each round adds one recursion level.
	 */
	void r_CANONICALSET(Hashtable htable,RefSupport<HashSet<ClrClosure>> tempset,Hashtable symbols,Hashtable first) throws Exception
	{
		if(tempset.getValue().size()==clonetempset.size())
			return;
			
		
			for(Object closureObject:tempset.getValue())
			{
				ClrClosure closure=(ClrClosure)closureObject;
				clonetempset.add(closure);
			}
				// SUBCANONICALSET adds to this same set in place, so tempset already holds the new
				// closures.
				RefSupport<HashSet<ClrClosure>> refNewSet = new RefSupport<HashSet<ClrClosure>>(tempset.getValue());
				
				SUBCANONICALSET(htable,refNewSet,symbols,first);
				tempset.setValue(refNewSet.getValue());
				
				RefSupport<HashSet<ClrClosure>> refRecursiveSet = new RefSupport<HashSet<ClrClosure>>(tempset.getValue());
				r_CANONICALSET(htable,refRecursiveSet,symbols,first);
				tempset.setValue(refRecursiveSet.getValue());
						
				
			
			
	}
	
	/**
	 * The closure of the start items becomes the first entry in cantable (number 0 on a fresh
	 * instance). The rest of the collection is grown from it, and the returned set holds every
	 * closure found, the start closure first.
	 */
	public HashSet<ClrClosure> CLRCANONICALSET(Hashtable htable,HashSet<ClrItem> itemset,Hashtable symbols,Hashtable first) throws Exception
	{
		HashSet<ClrClosure> canonicalset=new LinkedHashSet<ClrClosure>();
		clonetempset.clear();
		
		ClrClosure closure=new ClrClosure(htable,itemset,first);
		canonicalset.add(closure);
		
		HashSet<ClrClosure> tempset=new HashSet<ClrClosure>();
		
		for(Object closureObject:canonicalset)
		{
			ClrClosure closureset=(ClrClosure) closureObject;
			tempset.add(closureset);
			
			cantable.put(t, closureset);
			t++;
		}
		
		RefSupport<HashSet<ClrClosure>> refTempSet = new RefSupport<HashSet<ClrClosure>>(tempset);
		
		r_CANONICALSET(htable,refTempSet,symbols,first);

		tempset = refTempSet.getValue();
		
		// tempset already includes the start closure, so this copy adds only the closures found in
		// the rounds.
		for(Object closureObject: tempset)
		{
			ClrClosure closureset=(ClrClosure) closureObject;
			
			canonicalset.add(closureset);
		
		}
		
		return canonicalset;
		
	}
	

}
