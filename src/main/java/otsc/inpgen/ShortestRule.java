/*
 * Picks one production per nonterminal from its alternatives, each a String[] of symbols. The
 * first alternative after index 0 that begins with epsilon wins at once; otherwise the one with
 * the fewest symbols wins, with earlier ones winning ties.
 */
package otsc.inpgen;

import java.util.Hashtable;
import java.util.Map;

public class ShortestRule {
    public Hashtable<String, String[]> MinimumRule(Hashtable<String, String[][]> htable) {
        Hashtable<String, String[]> minimum = new Hashtable<String, String[]>();
        for (Object obj : htable.entrySet()) {
            Map.Entry<String, String[][]> entry = (Map.Entry) obj;
            String[][] part = entry.getValue();
            // part[0] is the starting candidate and is never tested for epsilon.
            String[] minrule = part[0];
            for (int i = 1; i < part.length; i++) {
                if (part[i][0].equals("epsilon")) {
                    minrule = part[i];
                    break;
                }


                if (part[i].length < minrule.length)
                    minrule = part[i];
            }
            minimum.put(entry.getKey(), minrule);
        }

        return minimum;
    }
}
