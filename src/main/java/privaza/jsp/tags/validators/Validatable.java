package privaza.jsp.tags.validators;

import javax.servlet.ServletRequest;

/**
 * A Validatable validates one field of a posted form and keeps the answer.
 *
 * @see privaza.jsp.tags.validators.ValidatableAdapter
 */
public interface Validatable {
    public Validatable decodeHiddenField(String obj) throws Exception;

    public String getErrorMessage();

    public boolean isValid();

    public boolean validate(ServletRequest obj) throws Exception;

    public void setIsValid(boolean valid);
}
