<%@ taglib uri="/privaza/validators" prefix="v" %>
<%@ taglib uri="/WEB-INF/example.tld" prefix="ex" %>
<html><body>
<v:summary name="errors">
<v:form name="first">
City <input name="city"><ex:required fieldToValidate="city" errorMessage="City is required"><b>city!</b></ex:required>
<input type="submit">
</v:form>
<v:form name="second">
Zip <input name="zip"><ex:required fieldToValidate="zip" errorMessage="Zip is required"><b>zip!</b></ex:required>
<input type="submit">
</v:form>
<p>Errors: ${errors}</p>
</v:summary>
</body></html>
