package privaza.jsp.tags.validators;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The FormTag writes a form that posts back to its page, with a hidden field
 * that carries the form's name to the Summary.
 *
 * @see privaza.jsp.tags.validators.Summary
 */
public class FormTag extends TagSupport {
    protected String name;


    public int doStartTag() throws JspException {
        write("<FORM METHOD=\"post\" NAME=\"" + this.name + "\">" +
              "<INPUT TYPE =\"hidden\" NAME=\"wlform\" VALUE =\"" + this.name + "\">");
        return EVAL_BODY_INCLUDE;
    }


    public int doEndTag() throws JspException {
        write("</FORM>");
        return EVAL_PAGE;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    void write(String html) throws JspException {
        try {
            pageContext.getOut().write(html);
        } catch (IOException ex) {
            throw new JspException(ex.getMessage());
        }
    }

}
