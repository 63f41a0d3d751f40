/*
 * Builds every stage of a grammar once, in the constructor, and keeps each result in a public
 * final field; the three rule arrays at the end are the sample grammars the tests share.
 */
package otsc;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.HashSet;
import java.util.Hashtable;

import otsc.ff.First;
import otsc.ff.Follow;
import otsc.grampp.GrammarPreprocessing;
import otsc.grampp.SymbolsDivision;
import otsc.lrpp.Augment;
import otsc.lrpp.GrammarArray;
import otsc.lrpp.GrammarSymbols;

/**
 * A grammar's data, built from its rules the way QuestionGenerator builds it.
 */
public final class Built {
	public final String[] rules;
	public final Hashtable<String, String[][]> htable;
	public final String start;
	public final Hashtable first;
	public final Hashtable follow;
	public final HashSet<String> nonterminals = new HashSet<String>();
	public final HashSet<String> terminals = new HashSet<String>();
	public final Hashtable symbols;
	public final Augment aug = new Augment();
	public final String[] grammararr;

	/**
	 * lr is 0 for SLR items and 1 for canonical LR(1) items.
	 */
	public Built(int lr, String... rules) throws Exception {
		this.rules = rules;
		GrammarPreprocessing gp = new GrammarPreprocessing();
		htable = gp.PARTITION(rules);
		start = gp.STARTSYM(rules);
		first = new First().FIRST(htable);
		// The FOLLOW result is read from the holder after the call, so it is found whether
		// r_FOLLOW filled the given table or set a new one.
		RefSupport<Hashtable> followRef = new RefSupport<Hashtable>(new Hashtable());
		new Follow().r_FOLLOW(htable, first, followRef, start);
		follow = followRef.getValue();
		// Only the side effect is used: nonterminals and terminals are the very set objects handed
		// in through the holders.
		new SymbolsDivision(htable, new RefSupport<HashSet<String>>(nonterminals), new RefSupport<HashSet<String>>(terminals));
		symbols = new GrammarSymbols().GRAMMARSYMB(htable);
		// AUGMENT runs before GrammarArray, which reads aug.newsym.
		aug.AUGMENT(htable, start, lr, first);
		grammararr = new GrammarArray().GRAMMARARRAY(htable, start, aug.newsym);
	}

	public static final String[] LL = { "E -> T X", "X -> + T X | epsilon", "T -> F Y", "Y -> * F Y | epsilon", "F -> ( E ) | id" };
	public static final String[] LR = { "E -> E + T | T", "T -> T * F | F", "F -> ( E ) | id" };
	public static final String[] CLR = { "S -> C C", "C -> c C | d" };
}
