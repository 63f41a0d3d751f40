/*
 * Checks the FIRST and FOLLOW sets that Built computes for grammars with nullable symbols, and the
 * rule that the FOLLOW hint in ProcessQuestion accepts.
 */
package otsc.ff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.Set;
import java.util.Stack;

import org.junit.jupiter.api.Test;

import otsc.Built;

class FirstFollowTest {

	@Test
	void setsLookThroughNullableSymbols() throws Exception {
		Built g = new Built(0, "S -> A B c | B", "A -> a | epsilon", "B -> b | epsilon");
		// From S -> A B c, FIRST gains a, then b past nullable A, then c past nullable B; epsilon
		// comes from S -> B, where B is nullable.
		assertEquals(Set.of("a", "b", "c", "epsilon"), g.first.get("S"));
		assertEquals(Set.of("a", "epsilon"), g.first.get("A"));
		assertEquals(Set.of("$"), g.follow.get("S"));
		// c comes from S -> A B c, and $ from S -> B, where B ends the rule.
		assertEquals(Set.of("c", "$"), g.follow.get("B"));
		g = new Built(0, "S -> A B c | B d", "A -> a", "B -> b | epsilon");
		// FOLLOW(A) holds b from B and c past nullable B, but not $, since A never ends a rule.
		assertEquals(Set.of("b", "c"), g.follow.get("A"));
		g = new Built(0, "S -> A B C", "A -> a", "B -> b | epsilon", "C -> c | epsilon");
		assertEquals(Set.of("b", "c", "$"), g.follow.get("A"));
	}

	@Test
	void followHintNamesRule2ForASymbolPastANullableOne() throws Exception {
		Built g = new Built(0, "S -> A B c | B d", "A -> a", "B -> b | epsilon");
		RefSupport<Integer> state = new RefSupport<Integer>(4);
		// Asks about FOLLOW(A) with state 4, answer "2" and symbol c; state is passed by reference
		// so the result can be read back.
		new ProcessQuestion().ques_Gen(g.htable, g.first, new RefSupport<Stack<String>>(new Stack<String>()), g.terminals, state, "A",
				new RefSupport<String>("2"), new RefSupport<Stack<String>>(new Stack<String>()), new RefSupport<Stack<String>>(new Stack<String>()),
				new RefSupport<String>(), new RefSupport<String>("c"), 2, g.start);
		// The right rule moves on to the main question; a wrong one would ask the hint again.
		assertEquals(1, state.getValue());
	}

	@Test
	void followOfTheExpressionGrammar() throws Exception {
		Built g = new Built(0, Built.LL);
		assertEquals(Set.of("$", ")"), g.follow.get("E"));
		assertEquals(Set.of("$", ")"), g.follow.get("X"));
		assertEquals(Set.of("+", "$", ")"), g.follow.get("Y"));
		assertEquals(Set.of("*", "+", "$", ")"), g.follow.get("F"));
	}
}
