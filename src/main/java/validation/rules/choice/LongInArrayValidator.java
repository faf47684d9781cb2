/*
 * Accepts a boxed long only when it equals one of the annotation's intArr entries. Null passes,
 * and the fallback message prints the int array.
 */
package validation.rules.choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.form.core.validation.field.constraint.InArray;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class LongInArrayValidator implements Validator<InArray, Long> {
	public List<Long> values;
	public String message;

	@Override
	public void initialize(String name, InArray annotation) {
		this.values = new ArrayList<>();
		for (int value : annotation.intArr()) {
			// Each int is boxed as a Long because Long.equals rejects an Integer, so contains
			// would otherwise never match. For example, 5 becomes 5L.
			this.values.add(Long.valueOf(value));
		}
		this.message = ValidationUtils.messageOrDefault(annotation.message(), name + " must in intArr:" + Arrays.toString(annotation.intArr()));
	}

	@Override
	public boolean isValid(Long value) {
		if (value == null) {
			return true;
		} else {
			return values.contains(value);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
