package otsc.ff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import otsc.Built;

class FirstFollowTest {

	@Test
	void setsLookThroughNullableSymbols() throws Exception {
		Built g = new Built(0, "S -> A B c | B", "A -> a | epsilon", "B -> b | epsilon");
		assertEquals(Set.of("a", "b", "c", "epsilon"), g.first.get("S"));
		assertEquals(Set.of("a", "epsilon"), g.first.get("A"));
		assertEquals(Set.of("$"), g.follow.get("S"));
		assertEquals(Set.of("c", "$"), g.follow.get("B"));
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
