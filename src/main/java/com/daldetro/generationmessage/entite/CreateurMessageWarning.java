package com.daldetro.generationmessage.entite;

import java.util.Arrays;
import java.util.List;

/**
 * Holds one warning: its type, an optional actor object and free-form debug strings.
 */
public class CreateurMessageWarning {

	/** the warning type */
	private final EnumTypeWarning typeWarning;

	/** the elements to add in the warning debug text */
	private final List<String> warningElements;

	/** the warning actor object */
	private final Object warningActorObject;

	/**
	 * Constructor.
	 * 
	 * @param typeWarning
	 * @param warningActorObject
	 * @param warningElements
	 */
	public CreateurMessageWarning(EnumTypeWarning typeWarning,
			Object warningActorObject, String... warningElements) {
		super();
		this.typeWarning = typeWarning;
		this.warningActorObject = warningActorObject;
		// Arrays.asList wraps the varargs array, so the list is fixed-size and writes to a
		// caller-supplied array show through. Zero elements give an empty list; a null array
		// throws NullPointerException.
		this.warningElements = Arrays.asList(warningElements);
	}

	/**
	 * Getter.
	 * 
	 * @return the warning Elements
	 */
	public List<String> getWarningElements() {
		return this.warningElements;
	}

	/**
	 * Getter.
	 * 
	 * @return the warning ActorObject
	 */
	public Object getWarningActorObject() {
		return this.warningActorObject;
	}

	/**
	 * @return the typeWarning
	 */
	public EnumTypeWarning getTypeWarning() {
		return this.typeWarning;
	}

	/**
	 * Put toString.
	 * 
	 * @return string 'toString'
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		// For example, a warning with no elements and no actor prints only its enum name.
		sb.append(this.typeWarning);

		if (!this.warningElements.isEmpty()) {
			sb.append("\nwarning debug elements: "
					+ this.warningElements);
		}

		if (null != this.warningActorObject) {
			sb.append("\nobject with the warning: \n"
					+ this.warningActorObject);
		}

		return sb.toString();
	}

}
