package example;

import javax.servlet.ServletRequest;

import privaza.jsp.tags.validators.ValidatableTagAdapter;

/**
 * Example validator: valid when the parameter named by fieldToValidate is not empty.
 */
public class RequiredField extends ValidatableTagAdapter {

    public boolean userExit() {
        return true;
    }

    public boolean validate(ServletRequest request) {
        String value = request.getParameter(this.fieldToValidate);
        return value != null && value.length() > 0;
    }

}
