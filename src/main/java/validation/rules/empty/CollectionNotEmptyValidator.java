/*
 * Fails an empty collection and passes null or any collection whose size is above zero. The raw
 * Collection type lets one validator serve lists, sets and queues alike, and initialize sets the
 * message via ValidationUtils.nonEmptyMessage.
 */
package validation.rules.empty;

import lib.form.core.validation.field.constraint.NonEmpty;
import validation.rules.Validator;
import lib.form.core.validation.util.ValidationUtils;

import java.util.Collection;

public class CollectionNotEmptyValidator implements Validator<NonEmpty, Collection> {
	public String message;

	@Override
	public void initialize(String name, NonEmpty annotation) {
		this.message = ValidationUtils.nonEmptyMessage(annotation, name);
	}

	@Override
	public boolean isValid(Collection collection) {
		if (collection == null) {
			return true;
		} else {
			return !(collection.size() <= 0);
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

}
