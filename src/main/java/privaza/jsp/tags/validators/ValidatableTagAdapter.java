package privaza.jsp.tags.validators;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * The ValidatableTagAdapter extends ValidatableAdapter and implements bodyTag so 
 * derived classes can contain a body.  
 *
 *
 * @see privaza.jsp.tags.validators.ValidatableAdapter
 *
 */
public abstract class ValidatableTagAdapter extends ValidatableAdapter 
    implements BodyTag {
    protected Tag parent;
    protected PageContext pageContext;
    protected BodyContent bodyContent;
    static boolean debug = false;


    /**
     * nothing to do
     */
    public int doAfterBody() {
        return SKIP_BODY;
    }


    /*
     * write the body out if any and the hidden input field
     */
    public int doEndTag() throws JspException {
        try {
            if (this.bodyContent != null)
                this.bodyContent.writeOut(bodyContent.getEnclosingWriter());
            // The container pools this tag; a later use that skips its body must not write this one.
            this.bodyContent = null;
            // The body is written out first, so the hidden input follows the body output.
            JspWriter writer = pageContext.getOut();
            writer.write (getHiddenField());
            return EVAL_PAGE;
        } catch (IOException ex) {
            // Only the message of the IOException is kept.
            throw new JspException(ex.getMessage());
        }
    }


    public void doInitBody() {
    }


    /**
     * Given an ancestor with a form tag and a summary, this means that 
     * validation occured at the ancestor's summary level and this tag 
     * ends up validating. Otherwise, this means that the one and only
     * form on the page does the validating.
     * 
     */
    public int doStartTag() throws JspException {
        Summary summary = (Summary)TagSupport.findAncestorWithClass(this, Summary.class);
        FormTag form = (FormTag)TagSupport.findAncestorWithClass(this, FormTag.class);
            
        if (summary == null)
            throw new JspException(" This tag cannot be used wihtout the summary tag as parent ");
    
        // Returns SKIP_BODY without registering when the summary does not process validation.
        if (!summary.doProcessValidation())
            return SKIP_BODY;

        // Inside a form, only the form named by the summary is validated. Without a form this
        // check is skipped.
        if (form != null && 
            !form.getName().equals(summary.getFormName()))
            return SKIP_BODY;

	// The body is evaluated only when userExit allows validation and the Validatable returned by
	// summary.register is not valid.
	if (userExit()) {
	    Validatable val = summary.register(this);
	    if (!val.isValid())
		return EVAL_BODY_TAG;
	}
	return SKIP_BODY;
    }
	

    /**
     * returns the string that represent the writing out of the hidden fields
     */
    public String getHiddenField() throws JspException {
        Summary summary = (Summary)TagSupport.findAncestorWithClass(this, Summary.class);
        if (summary == null) 
             throw new JspException(this.getClass().getName() + " cannot be used" +
				   "without the summary tag as parent");
	// The count is read before it is incremented. This tag uses the current value and the next tag
	// sees the updated one, so hidden input names differ.
	int count = summary.getCount();
	summary.incrementCount();
	StringBuffer buf = new StringBuffer();
	buf.append("<INPUT TYPE =\"hidden\" NAME=\"wlhidden");
	buf.append(count);
	buf.append("\"");
	buf.append(" VALUE =\"");
	buf.append(writeHiddenField());
	return buf.toString();
    }
	

    public Tag getParent() {
        return this.parent;
    }


    /**
     * Resets the validation state and clears the body
     */
    public void release() {
        // Fields are reset to empty strings, not null, so a later writeHiddenField writes empty
        // values.
        super.fieldToValidate = "";
        super.errorMessage = "";
        super.isValid = false;
        if (this.bodyContent != null) 
            this.bodyContent.clearBody();
    }


    public void setBodyContent(BodyContent body) {
        this.bodyContent = body;
    }


    public void setPageContext(PageContext p) {
        this.pageContext = p;
    }

    public void setParent(Tag t) {
        this.parent = t;
    }


    /**
     * Derived classes should return true to trigger the evaluation of the 
     * validate() method or return false to make it not validate.
     */
    abstract public boolean userExit() throws JspException;

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so callers need not declare or catch
     * it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

}
