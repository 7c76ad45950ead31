package privaza.jsp.tags.validators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

/**
 * The ValidatableAdapter is the parent that all concrete Validatable should 
 * derive from.
 */
public abstract class ValidatableAdapter implements Validatable, Serializable {
    protected String fieldToValidate;
    protected String errorMessage;
    protected boolean isValid;

    
    /**
     * By default no Validatable is decoded from the hidden field; returns null.
     */
    public Validatable decodeHiddenField(String obj) throws Exception {
        return null;
    }


    /**
     * This writes out the hidden field to be written to the html stream
     */
    public String writeHiddenField() {
        return defaultWriteHiddenField(new Hashtable());
    }

    /**
     * This writes out the text representation of the hiddenField which is opqued to the 
     * client.
     */
    public String defaultWriteHiddenField(Hashtable optionalFields) {
        StringBuffer buf = new StringBuffer("");
        char separator =  '=';
        String sepString = "-wlsep-";
        buf.append("className");
        buf.append(separator);
        buf.append(this.getClass().getName());
        buf.append(sepString);
        buf.append("fieldToValidate");
        buf.append(separator);
        buf.append(this.fieldToValidate);
        buf.append(sepString);
        buf.append("errorMessage");
        buf.append(separator);
        buf.append(this.errorMessage);

        // Optional pairs follow the three fixed ones in the Hashtable's enumeration order. A null
        // table adds nothing.
        if (optionalFields != null) {
            Enumeration keys = optionalFields.keys();
            while (keys.hasMoreElements()) {
                String name = (String)keys.nextElement();
                String val = (String)optionalFields.get(name);
                buf.append(sepString);
                buf.append(name + separator);
                buf.append(val);
            }
        }

        // The trailing separator ends the last pair so the decoder can find that pair's value.
        buf.append(sepString);
        // A quote or ampersand in a value is written as an entity; the browser posts the character.
        buf = new StringBuffer(buf.toString().replace("&", "&amp;").replace("\"", "&quot;"));
        // Closes the VALUE attribute and INPUT tag that getHiddenField opens.
        buf.append("\">");
        p (buf.toString());
        return buf.toString();
    }

    /**
     * Provides for an easy way to extract the encoded fields from the hidden field
     * string representation. The fields extracted
     * requires that the concrete Validatable handle them on its own.
     */
    public Hashtable defaultDecodeHiddenField(String hiddenFields) {
	p("decodeHiddenfield()");
        Hashtable optionalFields = new Hashtable();
        String sepString = "-wlsep-";

        int pos = 0;
        String name = null;
        String val = null;
        int eqPos = hiddenFields.indexOf("=");
        int fPos = hiddenFields.indexOf(sepString);

        // Each pair must end with -wlsep-, since the value runs from the '=' to the next
        // separator. The loop stops once no '=' remains, so the trailing "> is ignored.
        while (eqPos >= 0 ) {
            name = hiddenFields.substring
                (0, eqPos);
            val = hiddenFields.substring(eqPos + 1, fPos);
	    p(name + " :name");
	    p(val + " value");

            if (name != null && val != null) {
                optionalFields.put(name, val);
             } 
            // Drops the pair just read and its separator, then searches the rest again.
            pos = fPos + sepString.length();
	    hiddenFields  = hiddenFields.substring(pos, hiddenFields.length());
            p("val string " + hiddenFields);
            eqPos = hiddenFields.indexOf("=");
            p(String.valueOf(eqPos));
            fPos = hiddenFields.indexOf(sepString);
            p(String.valueOf(fPos));
        }
        return optionalFields;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }


    public String getFieldToValidate() {
        return this.fieldToValidate;
    }


    public boolean isValid() {
        return isValid;
    }


    abstract public boolean validate(ServletRequest obj) throws Exception;

    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    public void setFieldToValidate(String field) {
        this.fieldToValidate = field;
    }

    public void setIsValid(boolean valid) {
        this.isValid = valid;
    }

    /**
     * Does nothing, so the debug calls above produce no output.
     */
    static void p (String o) {
    }

}
