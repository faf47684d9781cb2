/*
 * Accepts a boxed short only if its value appears in the annotation's intArr. Null passes, and the
 * fallback message names the field and the allowed ints.
 */
package validation.rules.choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.form.core.validation.field.constraint.InArray;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class ShortInArrayValidator implements Validator<InArray, Short> {
	public List<Integer> values;
	public String message;

	@Override
	public void initialize(String name, InArray annotation) {
		this.values = new ArrayList<>();
		for (int value : annotation.intArr()) {
			this.values.add(Integer.valueOf(value));
		}
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " must in intArr:" + Arrays.toString(annotation.intArr()));
	}

	@Override
	public boolean isValid(Short value) {
		if (value == null) {
			return true;
		} else {
			// The cast widens the value to int, so the autoboxed key is an Integer that can match
			// the list. A boxed Short never equals an Integer.
			return values.contains((int) (value));
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
