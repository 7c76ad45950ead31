package privaza.jsp.tags.validators;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The Summary encloses the forms of a page. On a post-back it recreates the
 * Validatable of each hidden field, validates it, and makes the error messages
 * of those that failed available as the page attribute named by name.
 *
 * @see privaza.jsp.tags.validators.ValidatableTagAdapter
 */
public class Summary extends TagSupport {
    protected String name;
    protected int count;
    protected Hashtable validators = new Hashtable();


    /**
     * validates the posted hidden fields, then includes the body
     */
    public int doStartTag() throws JspException {
        this.count = 0;
        this.validators.clear();
        Vector errors = new Vector();
        ServletRequest request = pageContext.getRequest();
        Enumeration names = request.getParameterNames();
        try {
            while (names.hasMoreElements()) {
                String field = (String)names.nextElement();
                if (!field.startsWith("wlhidden"))
                    continue;
                String hidden = request.getParameter(field);
                // The className pair comes first.
                String className = hidden.substring(hidden.indexOf('=') + 1, 
                                                    hidden.indexOf("-wlsep-"));
                ValidatableAdapter adapter = 
                    (ValidatableAdapter)ValidatableTagAdapter.loadClass(className).newInstance();
                Validatable val = adapter.decodeHiddenField(hidden);
                if (val == null) {
                    Hashtable fields = adapter.defaultDecodeHiddenField(hidden);
                    adapter.setFieldToValidate((String)fields.get("fieldToValidate"));
                    adapter.setErrorMessage((String)fields.get("errorMessage"));
                    val = adapter;
                }
                val.setIsValid(val.validate(request));
                if (!val.isValid())
                    errors.addElement(val.getErrorMessage());
                this.validators.put(field, val);
            }
        } catch (Exception ex) {
            throw new JspException(ex.getMessage());
        }
        pageContext.setAttribute(this.name, errors);
        return EVAL_BODY_INCLUDE;
    }


    /**
     * true when a post-back was validated
     */
    public boolean doProcessValidation() {
        return !this.validators.isEmpty();
    }


    /**
     * The name of the form that was posted, sent along by the FormTag.
     */
    public String getFormName() {
        return pageContext.getRequest().getParameter("wlform");
    }


    /**
     * Returns the Validatable recreated from the hidden field the tag writes, or the
     * tag itself when none was posted.
     */
    public Validatable register(Validatable v) {
        Validatable val = (Validatable)this.validators.get("wlhidden" + this.count);
        return val != null ? val : v;
    }

    public int getCount() {
        return this.count;
    }

    public void incrementCount() {
        this.count++;
    }

    public void setName(String name) {
        this.name = name;
    }

}
