<%@ taglib uri="/WEB-INF/example.tld" prefix="ex" %>
<ex:required fieldToValidate="city" errorMessage="City is required"/>
