package otsc.grampp;

public class GrammarValidity {
	/**
	 * Every rule needs "->" and a left side whose first character is uppercase. One bad rule makes
	 * the result false.
	 */
	public boolean valid(String[] grammar) //INPUT TO THIS CLASS WILL BE ANY ARRAY OF GRAMMAR RULES
	{
		boolean flag = true;
		for (String gramrule: grammar) {
			if(gramrule.contains("->"))
			{
				String[] parts = gramrule.trim().split("->");
				if(parts[0].isEmpty() || !Character.isUpperCase((parts[0]).charAt(0)))
				flag = false;
			}
			else
			{
				flag = false;
			}
		}
		return flag;
	}
}
