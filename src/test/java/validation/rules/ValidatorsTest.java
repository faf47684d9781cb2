/*
 * Tests the form validators one at a time. Annotations can't be constructed directly, so real
 * instances are taken by reflection from the annotated field rules. Each validator gets
 * initialize(fieldName, annotation) first. The field name appears in the default messages, and
 * getMessage reports the message of the most recent failing isValid call. The cases pin the
 * inclusive bounds and which rules reject null and which let it pass.
 */
package validation.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import lib.form.core.validation.field.constraint.InArray;
import lib.form.core.validation.field.constraint.IntRange;
import lib.form.core.validation.field.constraint.LongRange;
import lib.form.core.validation.field.constraint.NonEmpty;
import lib.form.core.validation.field.constraint.NotBlank;
import lib.form.core.validation.field.constraint.NotEmpty;
import lib.form.core.validation.field.constraint.NotNull;
import lib.form.core.validation.field.constraint.StringLength;
import org.junit.Test;
import validation.rules.choice.LongInArrayValidator;
import validation.rules.choice.ShortInArrayValidator;
import validation.rules.choice.StringInArrayValidator;
import validation.rules.empty.CollectionNotEmptyValidator;
import validation.rules.emptyarray.IntArrayNotEmptyValidator;
import validation.rules.emptyarray.ObjectArrayNotEmptyValidator;

public class ValidatorsTest {

	/**
	 * These values drive every test: both ranges are 1..10, lengths are 2..3, InArray allows ints
	 * {1, 3} and strings {"a", "b"}. Only NotBlank carries its own message; the rest use their
	 * defaults.
	 */
	@IntRange(min = 1, max = 10) @LongRange(min = 1, max = 10) @StringLength(min = 2, max = 3)
	@NotNull @NotEmpty @NotBlank(message = "give a name") @NonEmpty
	@InArray(intArr = {1, 3}, strArr = {"a", "b"})
	private Object rules;

	/**
	 * getDeclaredField reaches the private field. getAnnotation returns null for a type not on the
	 * field, so every type asked for here must be among the annotations above.
	 */
	private static <A extends java.lang.annotation.Annotation> A rule(Class<A> type) throws Exception {
		return ValidatorsTest.class.getDeclaredField("rules").getAnnotation(type);
	}

	@Test
	public void rangesAreInclusiveAndRejectNull() throws Exception {
		IntRangeValidator ints = new IntRangeValidator();
		ints.initialize("count", rule(IntRange.class));
		// Both bounds pass, so min and max are inclusive.
		assertTrue(ints.isValid(1) && ints.isValid(10));
		assertFalse(ints.isValid(0));
		// The message tracks the last failure: 0 gives "too small" and 11 gives "too large".
		assertEquals("value is too small", ints.getMessage());
		assertFalse(ints.isValid(11));
		assertEquals("value is too large", ints.getMessage());
		// The range rules reject null, unlike the NotBlank, InArray and NonEmpty validators below,
		// which let it pass.
		assertFalse(ints.isValid(null));

		LongRangeValidator longs = new LongRangeValidator();
		longs.initialize("count", rule(LongRange.class));
		assertTrue(longs.isValid(10L));
		assertFalse(longs.isValid(11L));
	}

	@Test
	public void lengthCountsCharacters() throws Exception {
		StringLengthValidator length = new StringLengthValidator();
		length.initialize("code", rule(StringLength.class));
		// "ab" and "abc" sit on the bounds 2 and 3; "a" (1) is under and "abcd" (4) is over.
		assertTrue(length.isValid("ab") && length.isValid("abc"));
		assertFalse(length.isValid("a"));
		assertEquals("string length is too short", length.getMessage());
		assertFalse(length.isValid("abcd"));
		assertEquals("string length is too long", length.getMessage());
		assertFalse(length.isValid(null));
	}

	@Test
	public void nullEmptyAndBlankRules() throws Exception {
		NotNullValidator notNull = new NotNullValidator();
		notNull.initialize("name", rule(NotNull.class));
		// NotNull looks only at null, so an empty string passes.
		assertTrue(notNull.isValid(""));
		assertFalse(notNull.isValid(null));
		// The default message is built from the field name given to initialize.
		assertEquals("name can't be null", notNull.getMessage());

		NotEmptyStringValidator notEmpty = new NotEmptyStringValidator();
		notEmpty.initialize("name", rule(NotEmpty.class));
		// A single space counts as non-empty, while NotBlank below rejects whitespace-only text.
		assertTrue(notEmpty.isValid(" "));
		assertFalse(notEmpty.isValid(""));
		assertFalse(notEmpty.isValid(null));

		NotBlankValidator notBlank = new NotBlankValidator();
		notBlank.initialize("name", rule(NotBlank.class));
		// NotBlank lets null pass; " a " passes because it holds a non-space character.
		assertTrue(notBlank.isValid(null) && notBlank.isValid(" a "));
		assertFalse(notBlank.isValid("  "));
		// The annotation's own message replaces the default.
		assertEquals("give a name", notBlank.getMessage());
	}

	@Test
	public void inArrayAcceptsOnlyListedValues() throws Exception {
		// One InArray serves all three validators: the short and long validators check intArr, and
		// the string validator checks strArr.
		InArray inArray = rule(InArray.class);
		ShortInArrayValidator shorts = new ShortInArrayValidator();
		shorts.initialize("size", inArray);
		assertTrue(shorts.isValid((short) 3) && shorts.isValid(null));
		assertFalse(shorts.isValid((short) 2));
		// The message names the field and lists intArr as Arrays-style text.
		assertEquals("size must in intArr:[1, 3]", shorts.getMessage());

		LongInArrayValidator longs = new LongInArrayValidator();
		longs.initialize("size", inArray);
		assertTrue(longs.isValid(1L));
		assertFalse(longs.isValid(2L));

		StringInArrayValidator strings = new StringInArrayValidator();
		strings.initialize("letter", inArray);
		assertTrue(strings.isValid("b"));
		// "B" fails against "b", so the comparison is case-sensitive.
		assertFalse(strings.isValid("B"));
	}

	@Test
	public void nonEmptyCollectionsAndArraysLetNullPass() throws Exception {
		NonEmpty nonEmpty = rule(NonEmpty.class);
		CollectionNotEmptyValidator collections = new CollectionNotEmptyValidator();
		collections.initialize("items", nonEmpty);
		List<String> none = Collections.emptyList();
		assertTrue(collections.isValid(null) && collections.isValid(Collections.singletonList("x")));
		// Only an empty collection fails; null and a one-element list pass.
		assertFalse(collections.isValid(none));
		assertEquals("items can't be empty", collections.getMessage());

		IntArrayNotEmptyValidator ints = new IntArrayNotEmptyValidator();
		ints.initialize("ids", nonEmpty);
		assertTrue(ints.isValid(null) && ints.isValid(new int[] {1}));
		// A zero-length array fails while null passes, as with collections.
		assertFalse(ints.isValid(new int[0]));

		ObjectArrayNotEmptyValidator objects = new ObjectArrayNotEmptyValidator();
		objects.initialize("ids", nonEmpty);
		assertFalse(objects.isValid(new Object[0]));
	}
}
