/*
 * Fails an Object array of length zero and passes null. An array whose only slot is null still has
 * length one and passes, and the message comes from ValidationUtils.nonEmptyMessage.
 */
package validation.rules.emptyarray;

import lib.form.core.validation.field.constraint.NonEmpty;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

public class ObjectArrayNotEmptyValidator  implements Validator<NonEmpty, Object[]>{
	public String message;

	@Override
	public void initialize(String name, NonEmpty annotation) {
		this.message = ValidationUtils.nonEmptyMessage(annotation, name);
	}

	@Override
	public boolean isValid(Object[] array) {
		if (array == null) {
			return true;
		} else {
			return !(array.length <= 0);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
