/*
 * Accepts a boxed int only if it appears in the annotation's intArr, which initialize copies into
 * a list. Null passes, and the fallback message lists the allowed values.
 */
package validation.rules.choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.form.core.validation.field.constraint.InArray;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class IntInArrayValidator implements Validator<InArray, Integer> {
	public List<Integer> values;
	public String message;

	@Override
	public void initialize(String name, InArray annotation) {
		this.values = new ArrayList<>();
		for (int value : annotation.intArr()) {
			this.values.add(value);
		}
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " must in intArr:" + Arrays.toString(annotation.intArr()));
	}

	@Override
	public boolean isValid(Integer value) {
		if (value == null) {
			return true;
		} else {
			// Integer equality makes contains match by value: with intArr {1, 2}, the value 2 is
			// accepted and 3 is rejected.
			return values.contains(value);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
